package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

/**
 * Every field is a String, including the number and sort values. If topicSort or smallTopicSort
 * are compared as text, "10" sorts before "9".
 */
public class AnswerInfo implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized copies readable across compatible field changes.
	 * Change it only for incompatible ones.
	 */
	private static final long serialVersionUID = 1L;
	private String topicId;
	private String topicTypeId;
	private String topicNumber;
	private String topicSort;
	private String smallTopicSort;
	private String answer;
	private String topicVersion;

	/**
	 * @return the topicId
	 */
	public String getTopicId() {
		return topicId;
	}

	/**
	 * @param topicId
	 *            the topicId to set
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * @return the topicTypeId
	 */
	public String getTopicTypeId() {
		return topicTypeId;
	}

	/**
	 * @param topicTypeId
	 *            the topicTypeId to set
	 */
	public void setTopicTypeId(String topicTypeId) {
		this.topicTypeId = topicTypeId;
	}

	/**
	 * @return the topicNumber
	 */
	public String getTopicNumber() {
		return topicNumber;
	}

	/**
	 * @param topicNumber
	 *            the topicNumber to set
	 */
	public void setTopicNumber(String topicNumber) {
		this.topicNumber = topicNumber;
	}

	/**
	 * @return the topicSort
	 */
	public String getTopicSort() {
		return topicSort;
	}

	/**
	 * @param topicSort
	 *            the topicSort to set
	 */
	public void setTopicSort(String topicSort) {
		this.topicSort = topicSort;
	}

	/**
	 * @return the smallTopicSort
	 */
	public String getSmallTopicSort() {
		return smallTopicSort;
	}

	/**
	 * @param smallTopicSort
	 *            the smallTopicSort to set
	 */
	public void setSmallTopicSort(String smallTopicSort) {
		this.smallTopicSort = smallTopicSort;
	}

	/**
	 * @return the answer
	 */
	public String getAnswer() {
		return answer;
	}

	/**
	 * @param answer
	 *            the answer to set
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * @return the topicVersion
	 */
	public String getTopicVersion() {
		return topicVersion;
	}

	/**
	 * @param topicVersion
	 *            the topicVersion to set
	 */
	public void setTopicVersion(String topicVersion) {
		this.topicVersion = topicVersion;
	}

}
