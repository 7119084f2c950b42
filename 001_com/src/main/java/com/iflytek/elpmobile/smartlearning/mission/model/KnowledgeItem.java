/*
 * Serializable value holder for one knowledge point's code, name, defeat count and scores; every
 * field is read and written only through plain getters and setters, with no checks and no derived
 * values.
 */
package com.iflytek.elpmobile.smartlearning.mission.model;

import java.io.Serializable;

public class KnowledgeItem implements Serializable {

	/**
	 * Fixed serialization id: changing it makes instances serialized with the old id fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6722378142977162815L;

	private String knowledgeCode; // 知识点编码
	private String knowledgeName; // 知识点名称
	private int defeatCount;
	private float totalScore; // 单个知识点的总分数

	/**
	 * Score and scoreRatio are stored independently; nothing here keeps the ratio consistent with
	 * score and totalScore, so callers must set both.
	 */
	private float score;
	private float scoreRatio;

	/**
	 * The average pair works the same way as the score pair: no value is computed from another.
	 */
	private float avgScore;
	private float avgScoreRatio;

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

	public float getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}
}
