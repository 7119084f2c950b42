/*
 * Holds one answer string and its option count as a plain mutable pair, with no checks on either
 * value.
 */
package com.iflytek.elpmobile.study.model.pkmodel;

public class Optionanswer {
	
	private String answer;
	
	private int optionCount;

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setOptioncount(int optionCount) {
		this.optionCount = optionCount;
	}

	public int getOptioncount() {
		return optionCount;
	}
	

}
