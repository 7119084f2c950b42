/*
 * Plain mutable bean pairing a comment's author with its text content, with no checks on either
 * value.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Comment {
	
	private String author;
	private String content;
	
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
