/*
 * Pairs an answer-structure string with a URL through plain getters and setters; neither value is
 * checked or derived.
 */
package com.iflytek.elpmobile.pocket.ui.model;

public class AnswerStructure {

	private String answerStructure;
	private String url;

	public String getAnswerStructure() {
		return answerStructure;
	}

	public void setAnswerStructure(String answerStructure) {
		this.answerStructure = answerStructure;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
