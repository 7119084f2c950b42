/*
 * Holds the score data for one question or question set. A topic ID and set ID go in, and the
 * standard score and topic number come back. A local score, per-sub-question TopicScoreDTO entries
 * and optional subject entries for multi-subject papers are kept alongside. Everything is plain
 * getter and setter state, and the class is Serializable, so instances can travel in Intents or
 * Bundles.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 申请信息
 * 
 */
public class ApplyInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -3826870260324885786L;

	private String topicId;
	private String topicSetId;

	private float standardScore;
	private int topicNumber;

	private ArrayList<TopicScoreDTO> topicScoreDTOs;
	/**
	 * Defaults to false until a setter runs. The other booleans also default to false, through
	 * Java's field defaults.
	 */
	private boolean isMatermal = false;
	private ArrayList<ApplySubject> subjectDtos;
	private boolean isMultiSubject;
	private boolean isMultiSubjectReportDevided;
	private String subjectCode;
	private String dispTitle;
	
	

	public boolean isMultiSubject() {
		return isMultiSubject;
	}

	public void setMultiSubject(boolean isMultiSubject) {
		this.isMultiSubject = isMultiSubject;
	}
	
	

	public boolean isMultiSubjectReportDevided() {
		return isMultiSubjectReportDevided;
	}

	public void setMultiSubjectReportDevided(boolean isMultiSubjectReportDevided) {
		this.isMultiSubjectReportDevided = isMultiSubjectReportDevided;
	}

	/**
	 * Returns the stored list itself and not a copy, so callers that change it change this object.
	 */
	public ArrayList<ApplySubject> getSubjectDtos() {
		return subjectDtos;
	}

	public void setSubjectDtos(ArrayList<ApplySubject> subjectDtos) {
		this.subjectDtos = subjectDtos;
	}

	public boolean isMatermal() {
		return isMatermal;
	}

	public void setMatermal(boolean isMatermal) {
		this.isMatermal = isMatermal;
	}

	/**
	 * A locally entered score that starts at 0. It is kept apart from standardScore, which is the
	 * full mark.
	 */
	private float score = 0;

	/**
	 * Direction [in] 试题ID
	 */

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * Direction [in] 试题集ID（-1为非集题模式）
	 */

	public String getTopicSetId() {
		return topicSetId;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}

	/**
	 * Direction [out] 标准分
	 */

	public float getStandardScore() {
		return standardScore;
	}

	public void setStandardScore(float standardScore) {
		this.standardScore = standardScore;
	}

	/**
	 * Direction [out] 试题Id
	 */

	public int getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}

	// 本地

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * Returns the live list, which may be null if it was never set.
	 */
	public ArrayList<TopicScoreDTO> getTopicScoreDTOs() {
		return topicScoreDTOs;
	}

	public void setTopicScoreDTOs(ArrayList<TopicScoreDTO> topicScoreDTOs) {
		this.topicScoreDTOs = topicScoreDTOs;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getDispTitle() {
		return dispTitle;
	}

	public void setDispTitle(String dispTitle) {
		this.dispTitle = dispTitle;
	}

	/**
	 * Holds the state of one sub-question: whether it can be picked, whether it is picked, its
	 * title, its full mark and the score given.
	 */
	public static class TopicScoreDTO implements Serializable, Cloneable {

		private boolean isCandidate; // 是否可以选中
		private boolean isSelected; // 当前小题是否选中
		private String dispTitle;
		private float standScore; /* 标准分 */
		private int topicNumber; /* 试题ID */
		private float score;

		public boolean isCandidate() {
			return isCandidate;
		}

		public void setCandidate(boolean isCandidate) {
			this.isCandidate = isCandidate;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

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

		/**
		 * Object.clone makes a field-by-field copy. Every field here is a primitive or an
		 * immutable String, so the copy does not share any mutable state with the original. Access
		 * stays protected, so callers outside the package or its subclasses cannot call it
		 * directly.
		 */
		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

	}

}
