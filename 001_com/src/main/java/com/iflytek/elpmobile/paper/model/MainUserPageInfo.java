/*
 * Summary of a user's exam results for the main user page, built from a JSON object by
 * parserFormJson and read back through plain getters and setters.
 */
package com.iflytek.elpmobile.paper.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUserPageInfo implements Serializable {

	/**
	 * Fixed so the serialized form stays readable across builds of this class.
	 */
	private static final long serialVersionUID = 3564316289799161483L;
	
	
	private boolean hasExamInfo;//是否有测评信息
	private boolean isFinal;//测评是否结束
	private String totalScore;
	private String rank;//打败全国多少多少
	private String dimlomaCount;//荣誉证书张数
	private String points;//提分点

	public boolean isHasExamInfo() {
		return hasExamInfo;
	}

	public void setHasExamInfo(boolean hasExamInfo) {
		this.hasExamInfo = hasExamInfo;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getDimlomaCount() {
		return dimlomaCount;
	}

	public void setDimlomaCount(String dimlomaCount) {
		this.dimlomaCount = dimlomaCount;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	/**
	 * json转化
	 */
	public static MainUserPageInfo parserFormJson(String jsonString){
		MainUserPageInfo info = null;
		// Null or empty input returns null without parsing.
		if (!TextUtils.isEmpty(jsonString)) {
			info = new MainUserPageInfo();
			try {
				JSONObject json = new JSONObject(jsonString);
				// JSON keys differ from field names: "score" fills points, not totalScore. Missing
				// booleans become false and missing strings become "". For example,
				// {"hasExam":true,"myScore":"88"} gives hasExamInfo true, totalScore "88", isFinal
				// false and "" for the rest.
				info.hasExamInfo = json.optBoolean("hasExam");
				info.isFinal = json.optBoolean("finish");
				info.totalScore = json.optString("myScore");
				info.rank = json.optString("beatRatio");
				info.dimlomaCount = json.optString("certificateOfMeritCount");
				info.points = json.optString("score");
			} catch (JSONException e) {
				// Text that is not a JSON object discards the partly filled object and returns
				// null.
				info = null ;
			}
		}
		return info;
	}
}
