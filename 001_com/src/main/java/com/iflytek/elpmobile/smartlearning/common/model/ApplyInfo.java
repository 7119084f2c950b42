/*
 * Serializable record of one scored topic: its ids, number, subject code, standard score and
 * earned score. It also holds the per-sub-question scores as TopicScoreDTO entries. All fields use
 * plain getters and setters with no checks.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyInfo implements Serializable{

	/**
	 * Defaults to false, just as score defaults to 0f; topicScoreDTOs stays null until it is set.
	 */
	private boolean isMatermal=false;

	/**
	 * 题目Id
	 */
	private String topicId;

	/**
	 * 套题Id
	 */
	private String topicSetId;

	/**
	 * 标准分
	 */
	private float standardScore;

	/**
	 * 题目编号
	 */
	private int topicNumber;

	/**
	 * 学科代码
	 */
	private String subjectCode;

	/**
	 * 得分
	 */
	private float score = 0f;

	/**
	 * 各小题得分
	 */
	private ArrayList<TopicScoreDTO> topicScoreDTOs;

	public boolean isMatermal() {
		return isMatermal;
	}

	public void setMatermal(boolean isMatermal) {
		this.isMatermal = isMatermal;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicSetId() {
		return topicSetId;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}

	public float getStandardScore() {
		return standardScore;
	}

	public void setStandardScore(float standardScore) {
		this.standardScore = standardScore;
	}

	public int getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public ArrayList<TopicScoreDTO> getTopicScoreDTOs() {
		return topicScoreDTOs;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getTopicScoreDTOs.
	 */
	public void setTopicScoreDTOs(ArrayList<TopicScoreDTO> topicScoreDTOs) {
		this.topicScoreDTOs = topicScoreDTOs;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing ApplyInfo and can
	 * only be created through one, as outer.new TopicScoreDTO(). Serializing an instance also
	 * serializes that ApplyInfo.
	 */
	public class TopicScoreDTO implements Serializable {
		
		//题号
		private int topicNumber;

		//显示标题
		private String dispTitle;

		//分数
		private float score;

		//标准分
		private float standScore;

		public String getDispTitle() {
			return dispTitle;
		}

		public void setDispTitle(String dispTitle) {
			this.dispTitle = dispTitle;
		}

		public float getStandScore() {
			return standScore;
		}

		public void setStandScore(float standScore) {
			this.standScore = standScore;
		}

		public int getTopicNumber() {
			return topicNumber;
		}

		public void setTopicNumber(int topicNumber) {
			this.topicNumber = topicNumber;
		}

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}
	}

}
