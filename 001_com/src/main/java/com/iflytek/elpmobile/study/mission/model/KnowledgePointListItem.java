/*
 * Models one subject's mission group (subject name and code, paper id, card list) and parses the
 * missionList array of a response string into a list of such groups. The cards of each group are
 * parsed by KnowledgePointCardItem.
 */
package com.iflytek.elpmobile.study.mission.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgePointListItem {
	private String mSubjectName;
	private String mSubjectCode;
	private String mPaperId;
	private List<KnowledgePointCardItem> mCardItemList;

	public String getmSubjectName() {
		return mSubjectName;
	}
	public void setmSubjectName(String mSubjectName) {
		this.mSubjectName = mSubjectName;
	}
	public List<KnowledgePointCardItem> getmCardItemList() {
		return mCardItemList;
	}
	public void setmCardItemList(List<KnowledgePointCardItem> mCardItemList) {
		this.mCardItemList = mCardItemList;
	}
	public String getmPaperId() {
		return mPaperId;
	}
	public void setmPaperId(String mPaperId) {
		this.mPaperId = mPaperId;
	}
	public String getmSubjectCode() {
		return mSubjectCode;
	}
	public void setmSubjectCode(String mSubjectCode) {
		this.mSubjectCode = mSubjectCode;
	}

	public static KnowledgePointListItem parserInfoFromJson(JSONObject jsonObj) {
		KnowledgePointListItem knowledgePointListItem = null;
		if (jsonObj == null) {
			return null;
		}
		knowledgePointListItem = new KnowledgePointListItem();
		knowledgePointListItem.setmSubjectName(jsonObj.optString("subjectName"));
		knowledgePointListItem.setmSubjectCode(jsonObj.optString("subjectCode"));
		knowledgePointListItem.setmPaperId(jsonObj.optString("paperId"));
		// The cards are read from the missions array of this same object. The result is null when
		// that array is missing or empty.
		knowledgePointListItem.setmCardItemList(KnowledgePointCardItem.parserListFormJson(jsonObj));
		return knowledgePointListItem;
	}

	public static List<KnowledgePointListItem> parserListFormJson(String response) {
		List<KnowledgePointListItem> list = null;
		// Null or empty input returns null. A missing or empty missionList and malformed JSON also
		// return null.
		if (!TextUtils.isEmpty(response)) {
			list = new ArrayList<>();
			try {
				JSONObject rootJsonObject = new JSONObject(response);
				JSONArray jArray = rootJsonObject.getJSONArray("missionList");
				if (jArray == null || jArray.length() == 0) {
					return null;
				}
				for (int i = 0; i < jArray.length(); i++) {
					KnowledgePointListItem list_temp = parserInfoFromJson(
							jArray.optJSONObject(i));
					// Groups without cards are dropped. For example, two subjects where one has
					// missions [] yield a one-element list.
					if (list_temp != null && list_temp.getmCardItemList() != null) {
						list.add(list_temp);
					}
				}
			} catch (JSONException e) {
				list = null;
			}
		}
		return list;
	}
}
