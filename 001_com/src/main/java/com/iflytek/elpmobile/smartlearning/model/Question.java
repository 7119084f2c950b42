/*
 * Plain bean pairing a question's title text with its answer string, both null until they are set.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Question {

	private String title;
	private String answer;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
