/*
 * Bundles what identifies one answered item (its topic, type, order numbers and version) together
 * with the answer text. Every field is a String with a plain getter and setter, with no check or
 * conversion, so the order numbers stay as text and each field is null until set. Implementing
 * Serializable lets an instance travel through Java serialization with all its fields.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

public class AnswerInfo implements Serializable {

	private String topicId;  // 题目id
	private String topicTypeId;  // 题型id
	private String topicNumber;  // 题目顺序号
	private String topicSort;  // 主题目序号
	private String smallTopicSort;   // 小题的序号（主题目序号）
	private String answer;  // 学生上传的答案
	private String topicVersion;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicTypeId() {
		return topicTypeId;
	}

	public void setTopicTypeId(String topicTypeId) {
		this.topicTypeId = topicTypeId;
	}

	public String getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(String topicNumber) {
		this.topicNumber = topicNumber;
	}

	public String getTopicSort() {
		return topicSort;
	}

	public void setTopicSort(String topicSort) {
		this.topicSort = topicSort;
	}

	public String getSmallTopicSort() {
		return smallTopicSort;
	}

	public void setSmallTopicSort(String smallTopicSort) {
		this.smallTopicSort = smallTopicSort;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getTopicVersion() {
		return topicVersion;
	}

	public void setTopicVersion(String topicVersion) {
		this.topicVersion = topicVersion;
	}
}
