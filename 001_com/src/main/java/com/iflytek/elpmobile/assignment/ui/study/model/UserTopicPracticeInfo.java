/*
 * Holds one practice record as twelve text fields, each with a plain getter and setter and no
 * checks, conversion or defaults, so every field stays null until it is set. toString prints every
 * field, and unset ones appear as null.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

public class UserTopicPracticeInfo {

	public String getTopicSetId() {
		return topicSetId;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}

	public String getTopicSetType() {
		return topicSetType;
	}

	public void setTopicSetType(String topicSetType) {
		this.topicSetType = topicSetType;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * Sort positions are kept as text, not numbers. Anyone ordering records by them must parse the
	 * values first, because as text "10" comes before "9".
	 */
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

	/**
	 * Answer and create times are kept as plain text with no parsing, so their format is whatever
	 * the setter was given.
	 */
	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSkipOver() {
		return skipOver;
	}

	public void setSkipOver(String skipOver) {
		this.skipOver = skipOver;
	}

	public String getSkipOut() {
		return skipOut;
	}

	public void setSkipOut(String skipOut) {
		this.skipOut = skipOut;
	}

	/**
	 * 课时ID
	 */
	private String topicSetId;

	/**
	 * 课时类型
	 */
	private String topicSetType;

	/**
	 * 答题topicId
	 */
	private String topicId;

	/**
	 * 大题排序
	 */
	private String topicSort;

	/**
	 * 小题排序
	 */
	private String smallTopicSort;

	/**
	 * 用户答案
	 */
	private String answer;

	/** 答题时间 */
	private String answerTime;

	/**
	 * 模块名
	 */
	private String moduleName;

	/**
	 * 日志类型
	 */
	private String logType;

	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * skipOver and skipOut, like the other fields, are free text with no check on their values.
	 */
	private String skipOver;

	private String skipOut;

	@Override
	public String toString() {
		// Lists all twelve fields in declaration order. String concatenation turns a null field
		// into the text null rather than failing.
		return "UserTopicPracticeInfo [topicSetId=" + topicSetId + ", topicSetType=" + topicSetType + ", topicId=" + topicId + ", topicSort=" + topicSort + ", smallTopicSort=" + smallTopicSort + ", answer=" + answer + ", answerTime=" + answerTime + ", moduleName=" + moduleName + ", logType=" + logType + ", createTime=" + createTime + ", skipOver=" + skipOver + ", skipOut=" + skipOut + "]";
	}

}
