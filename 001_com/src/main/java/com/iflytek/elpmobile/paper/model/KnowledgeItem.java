/*
 * Holds one knowledge point's result for the student: the student's score and score ratio, the
 * average score and ratio, the full mark and a defeat count. KnowledgePointCardItem fills these
 * fields from a JSON "knowledge" object. All fields are set through setters, and numbers read as
 * doubles are narrowed to float.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;

/**
 * Description: 知识点名称
 */
public class KnowledgeItem implements Serializable {

	private static final long serialVersionUID = -5228434341443260643L;
	private String knowledgeCode;//知识点id
	private String knowledgeName;//知识点名称
	private int defeatCount;//战胜人数
	/**
	 * If the JSON key is missing, the parser stores NaN here, because optDouble yields NaN when a
	 * key is absent. The same holds for the other float fields.
	 */
	private float score;//得分
	private float scoreRatio;//得分率
	private float avgScore;//平均分
	private float avgScoreRatio;//平均分率
	private float totalScore;//满分
	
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
