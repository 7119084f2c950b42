/*
 * Carries one study record as plain fields: topic set name and category, a subject code, the time
 * spent, and a list of AnswerInfo entries. Java serialization of an instance also writes every
 * element of topicDTOList.
 */
package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyRecordInfo implements Serializable {
	private String topicSetName;
	private String topicSetCategory;
	private String subjectCode;
	/**
	 * Starts empty, so the getter has a list to return before any setter runs. setTopicDTOList
	 * stores the given list object itself.
	 */
	private ArrayList<AnswerInfo> topicDTOList = new ArrayList<AnswerInfo>();
	private long spendTime;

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
