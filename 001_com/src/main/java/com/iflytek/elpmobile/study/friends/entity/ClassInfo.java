/*
 * Parses one class record from JSON text into an id, a name and a nested GradeInfo, and can strip
 * the grade name out of the class name.
 */
package com.iflytek.elpmobile.study.friends.entity;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfo {

	private static final String TAG = "ClassInfo";

	private String mClassId;
	private String mClassName;
	
	private GradeInfo mGradeInfo;
	
	private ClassInfo(){}
	
	/**
	 * Returns null rather than throwing when id, name or grade is missing, or when the grade text
	 * fails GradeInfo.fromJson.
	 */
	public static ClassInfo fromJson(String json){
		ClassInfo classInfo = new ClassInfo();
		try {
			JSONObject jo = new JSONObject(json);
			classInfo.mClassId = jo.getString("id");
			classInfo.mClassName = jo.getString("name");
			classInfo.mGradeInfo = GradeInfo.fromJson(jo.getString("grade"));
		} catch (JSONException e) {
			Logger.e(TAG, "fromJson JSONException: " + e + "\n json: " + json);
			classInfo = null;
		}
		return classInfo;
	}

	public String getClassId() {
		return mClassId;
	}

	public String getClassName() {
		return mClassName;
	}
	
	public String getClassNameWithoutGrade(){
		if(!getClassName().contains(getGradeName())){
			return getClassName();
		}
		// Removes every occurrence, so a name of "Grade 7 Class 2" with grade "Grade 7" gives "
		// Class 2", leading space included.
		return getClassName().replace(getGradeName(), "");
	}
	
	public String getGradeName(){
		return mGradeInfo.getGradeName();
	}
}
