/*
 * Carries the data for one scored item as plain mutable fields: identifiers and numbering as
 * strings, score values kept as strings with no parsing, a list of TopicScoreDTO entries, and
 * several permission flags. Each getter and setter reads or writes one field directly, with no
 * checks and no derived values, so callers fill it field by field. Its only logic is clone, which
 * gives the copy its own list container while the list's elements stay shared with the original.
 */
package com.iflytek.elpmobile.paper.grade;

import com.iflytek.elpmobile.paper.model.ApplyInfo.TopicScoreDTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape, and a changed field set
 * can make older serialized copies unreadable.
 */
public class SubjItemInfo implements Serializable,Cloneable{
	private String orginData;
	private String topicId;
	private String topicSetId;
	private String disTitleNumber;
	private String topicNumber;
	private String standardScore;
	private String score;
	private String classScoreRate;
	private String userScoreRate;
	private String standardAnswer;
	private String myDisTitleNumber;
	private String topicType;
	/**
	 * Starts null, and it is the only field clone handles separately; the others are strings, ints
	 * or booleans that a plain field copy already covers.
	 */
	private ArrayList<TopicScoreDTO> topicScoreDTOs;
	private boolean isAppealing;
	private boolean isForbidComplain;
	private String answerType;
	private boolean isForbidAnalysis;
	private boolean isRelatedTopic;
	private int subTopicNum = 0;
	public String getTopicSetId() {
		return topicSetId;
	}
	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}
	public String getTopicType() {
		return topicType;
	}
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
	public String getAnswerType() {
		return answerType;
	}
	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}
	public boolean isAppealing() {
		return isAppealing;
	}
	public void setAppealing(boolean isAppealing) {
		this.isAppealing = isAppealing;
	}
	public boolean isForbidComplain() {
		return isForbidComplain;
	}
	public void setForbidComplain(boolean isForbidComplain) {
		this.isForbidComplain = isForbidComplain;
	}
	public boolean isForbidAnalysis() {
		return isForbidAnalysis;
	}
	public void setForbidAnalysis(boolean isForbidAnalysis) {
		this.isForbidAnalysis = isForbidAnalysis;
	}
	public boolean isRelatedTopic() {
		return isRelatedTopic;
	}
	public void setRelatedTopic(boolean isRelatedTopic) {
		this.isRelatedTopic = isRelatedTopic;
	}
	public int getSubTopicNum() {
		return subTopicNum;
	}
	public void setSubTopicNum(int subTopicNum) {
		this.subTopicNum = subTopicNum;
	}
	public String getOrginData() {
		return orginData;
	}
	public void setOrginData(String orginData) {
		this.orginData = orginData;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public String getDisTitleNumber() {
		return disTitleNumber;
	}
	public void setDisTitleNumber(String disTitleNumber) {
		this.disTitleNumber = disTitleNumber;
	}
	public String getTopicNumber() {
		return topicNumber;
	}
	public void setTopicNumber(String topicNumber) {
		this.topicNumber = topicNumber;
	}
	public String getStandardScore() {
		return standardScore;
	}
	public void setStandardScore(String standardScore) {
		this.standardScore = standardScore;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getClassScoreRate() {
		return classScoreRate;
	}
	public void setClassScoreRate(String classScoreRate) {
		this.classScoreRate = classScoreRate;
	}
	public String getUserScoreRate() {
		return userScoreRate;
	}
	public void setUserScoreRate(String userScoreRate) {
		this.userScoreRate = userScoreRate;
	}
	public String getStandardAnswer() {
		return standardAnswer;
	}
	public void setStandardAnswer(String standardAnswer) {
		this.standardAnswer = standardAnswer;
	}
	public String getMyDisTitleNumber() {
		return myDisTitleNumber;
	}
	public void setMyDisTitleNumber(String myDisTitleNumber) {
		this.myDisTitleNumber = myDisTitleNumber;
	}
	/**
	 * Returns the stored list itself, so a caller's edits change this object; after clone, adding
	 * or removing on the copy's list does not reach the original.
	 */
	public ArrayList<TopicScoreDTO> getTopicScoreDTOs() {
		return topicScoreDTOs;
	}
	public void setTopicScoreDTOs(ArrayList<TopicScoreDTO> topicScoreDTOs) {
		this.topicScoreDTOs = topicScoreDTOs;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field by value, so right after this line both objects point at
		// the same list.
		SubjItemInfo model = (SubjItemInfo)super.clone();
		// ArrayList.clone makes a new list holding the same TopicScoreDTO references, so adding or
		// removing on one object's list leaves the other's alone, but changing an element is seen
		// by both. The list must have been set before clone is called, because it is dereferenced
		// here.
		model.topicScoreDTOs = (ArrayList<TopicScoreDTO>) topicScoreDTOs.clone();
		return model;
	}
}
