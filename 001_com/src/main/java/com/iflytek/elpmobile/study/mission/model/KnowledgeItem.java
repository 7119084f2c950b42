/*
 * Serializable value holder for one knowledge point's result: a code, a name, an int defeat count
 * and five float score figures, with plain getters and setters and no checks.
 */
package com.iflytek.elpmobile.study.mission.model;

import java.io.Serializable;

public class KnowledgeItem implements Serializable {

	/**
	 * A fixed identifier, so serialized instances stay readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -6722378142977162815L;
	private String knowledgeCode;
	private String knowledgeName;
	/**
	 * Filled from optInt, so a missing key leaves it at 0.
	 */
	private int defeatCount;
	/**
	 * The float fields are filled from optDouble cast to float, so a missing or non-numeric key
	 * gives NaN rather than 0.
	 */
	private float score;
	private float scoreRatio;
	private float avgScore;
	private float avgScoreRatio;
	private float totalScore;

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public int getDefeatCount() {
		return defeatCount;
	}

	public void setDefeatCount(int defeatCount) {
		this.defeatCount = defeatCount;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getScoreRatio() {
		return scoreRatio;
	}

	public void setScoreRatio(float scoreRatio) {
		this.scoreRatio = scoreRatio;
	}

	public float getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}

	public float getAvgScoreRatio() {
		return avgScoreRatio;
	}

	public void setAvgScoreRatio(float avgScoreRatio) {
		this.avgScoreRatio = avgScoreRatio;
	}

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}

}
