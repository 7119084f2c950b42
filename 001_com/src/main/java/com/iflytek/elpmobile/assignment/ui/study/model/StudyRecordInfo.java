/*
 * Serializable study record for a topic set, holding its name, category, subject code, time spent
 * and a list of AnswerInfo entries. topicDTOList starts out empty, so its getter returns null only
 * after setTopicDTOList(null). That setter stores the caller's list reference rather than a copy,
 * and the class checks no field.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 学习记录
 */
public class StudyRecordInfo implements Serializable{
	private String topicSetName;
	private String topicSetCategory;
	private String subjectCode;
	/**
	 * A raw long that nothing here converts or checks.
	 */
	private long spendTime;
	private ArrayList<AnswerInfo> topicDTOList = new ArrayList<AnswerInfo>();

	public String getTopicSetName() {
		return topicSetName;
	}

	public void setTopicSetName(String topicSetName) {
		this.topicSetName = topicSetName;
	}

	public String getTopicSetCategory() {
		return topicSetCategory;
	}

	public void setTopicSetCategory(String topicSetCategory) {
		this.topicSetCategory = topicSetCategory;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public ArrayList<AnswerInfo> getTopicDTOList() {
		return topicDTOList;
	}

	public void setTopicDTOList(ArrayList<AnswerInfo> topicDTOList) {
		this.topicDTOList = topicDTOList;
	}

	public long getSpendTime() {
		return spendTime;
	}

	public void setSpendTime(long spendTime) {
		this.spendTime = spendTime;
	}
}
