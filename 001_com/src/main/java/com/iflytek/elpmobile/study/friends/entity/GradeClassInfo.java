/*
 * Builds a list of ClassInfo objects from the clazzList array of a JSON object and exposes them by
 * index. The grade name comes from the first class only.
 */
package com.iflytek.elpmobile.study.friends.entity;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeClassInfo {

	private static final String TAG = "GradeClassInfo";

	private List<ClassInfo> mClassInfos;

	private GradeClassInfo() {

		mClassInfos = new ArrayList<ClassInfo>();
	}

	/**
	 * Never returns null. Entries that ClassInfo.fromJson rejects are skipped. On a JSON error the
	 * classes parsed so far are kept, so a missing clazzList gives an empty list.
	 */
	public static GradeClassInfo fromJson(String json) {

		GradeClassInfo gradeClassInfo = new GradeClassInfo();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray ja = jo.getJSONArray("clazzList");
			for (int i = 0; i < ja.length(); i++) {
				ClassInfo classInfo = ClassInfo
						.fromJson(ja.getString(i));
				if (classInfo != null) {
					gradeClassInfo.addClassInfo(classInfo);
				}
			}
		} catch (JSONException e) {
			Logger.e(TAG, "fromJson " + e + "\n json: " + json);
		}

		return gradeClassInfo;

	}

	public String getGradeName()
	{
		return getClassCount() == 0 ? "" : mClassInfos.get(0).getGradeName();
	}
	
	public int getClassCount() {

		return mClassInfos.size();
	}

	/**
	 * The index must be below getClassCount(), or ArrayList throws IndexOutOfBoundsException.
	 */
	public String getClassId(int index) {

		return mClassInfos.get(index).getClassId();
	}

	public String getClassNameWithoutGrade(int index) {

		return mClassInfos.get(index).getClassNameWithoutGrade();
	}

	private void addClassInfo(ClassInfo classInfo) {

		mClassInfos.add(classInfo);
	}
}
