/*
 * Holds a grade's code and name parsed from JSON text.
 */
package com.iflytek.elpmobile.study.friends.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeInfo {
	private String mCode;
	private String mName;

	private GradeInfo() {
	}

	/**
	 * Throws only when the text is not a JSON object; optString turns a missing code or name into
	 * an empty string.
	 */
	public static GradeInfo fromJson(String json) throws JSONException {
		GradeInfo gradeInfo = new GradeInfo();
		JSONObject jo = new JSONObject(json);
		gradeInfo.mCode = jo.optString("code");
		gradeInfo.mName = jo.optString("name");
		return gradeInfo;
	}

	public String getGradeCode() {

		return mCode;
	}

	public String getGradeName() {

		return mName;
	}
}
