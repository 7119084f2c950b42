/*
 * Holds one record of a user's practice on a topic as twelve string fields with plain getters and
 * setters, plus a toString that prints every field. No parsing or checking happens here, so sort
 * positions, times and the skip flags stay in whatever text form the caller sets.
 */
package com.iflytek.elpmobile.study.entities;

/**
 * 用户练习详情
 */
public class UserTopicPracticeInfo {

	/**
	 * Like every field in this class, these three start as null and are never defaulted or
	 * validated.
	 */
	private String topicSetId;
	private String topicSetType;
	private String topicId;
	// 第几道大题
	private String topicSort;
	// 第几道小题
	private String smallTopicSort;
	// 用户答案
	private String answer;
	// 用户回答时间
	private String answerTime;
	// 模块名称
	private String moduleName;
	// 题型
	private String logType;
	// 创建时间
	private String createTime;
	// 是否跳至
	private String skipOver;
	// 是否跳出
	private String skipOut;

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
	 * Built by string concatenation, so unset fields print as the text null. Values are written as
	 * they are, without quotes, in declaration order between the square brackets.
	 */
	@Override
	public String toString() {
		return "UserTopicPracticeInfo [topicSetId=" + topicSetId
				+ ", topicSetType=" + topicSetType + ", topicId=" + topicId
				+ ", topicSort=" + topicSort + ", smallTopicSort="
				+ smallTopicSort + ", answer=" + answer + ", answerTime="
				+ answerTime + ", moduleName=" + moduleName + ", logType="
				+ logType + ", createTime=" + createTime + ", skipOver="
				+ skipOver + ", skipOut=" + skipOut + "]";
	}

}
