/*
 * Holds a file attachment's name, URL and integer size as a plain mutable bean, with no validation
 * on any of them.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Attachment {

	private String name;
	private String url;
	private int size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
