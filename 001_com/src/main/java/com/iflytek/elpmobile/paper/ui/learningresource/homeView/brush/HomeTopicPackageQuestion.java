/*
 * Holds one subject's topic packages together with homework-level fields copied from the response
 * top level. parseTopicPackageMap builds one per subject, and buildBrushingModels serializes it
 * back to JSON with Gson to feed the question parser, so the field names, including
 * homework_schma, act as JSON keys.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;

import java.io.Serializable;
import java.util.List;

public class HomeTopicPackageQuestion implements Serializable {
	private String homeworkType;
	private String appHwCustomTag;
	private String answerRecordDetail;
	private String homework_schma;
	
	private List<CommonTopicPackage> topicPackages;

	public String getHomework_schma() {
		return homework_schma;
	}

	public void setHomework_schma(String homework_schma) {
		this.homework_schma = homework_schma;
	}

	public String getAppHwCustomTag() {
		return appHwCustomTag;
	}

	public void setAppHwCustomTag(String appHwCustomTag) {
		this.appHwCustomTag = appHwCustomTag;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public String getAnswerRecordDetail() {
		return answerRecordDetail;
	}

	public void setAnswerRecordDetail(String answerRecordDetail) {
		this.answerRecordDetail = answerRecordDetail;
	}

	public List<CommonTopicPackage> getTopicPackages() {
		return topicPackages;
	}

	public void setTopicPackages(List<CommonTopicPackage> topicPackages) {
		this.topicPackages = topicPackages;
	}
}
