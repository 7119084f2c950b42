/*
 * Models one mission card (a mission id, a lock flag, three scored flags and a nested
 * KnowledgeItem) and builds lists of them from the missions array of a JSON object. The public
 * list parser hands each array entry to the private item parser. The item parser reads the flags
 * with optBoolean and fills the nested KnowledgeItem from the knowledge object. An entry that
 * cannot be parsed is dropped, and the rest of the list is still returned.
 */
package com.iflytek.elpmobile.study.mission.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgePointCardItem {
	private String mMissionId;
	private boolean isLocked;
	private boolean ScoredOne;
	private boolean ScoredTwo;
	private boolean ScoredThree;
	private KnowledgeItem mKnowledgeItem;

	public String getmMissionId() {
		return mMissionId;
	}
	public void setmMissionId(String mMissionId) {
		this.mMissionId = mMissionId;
	}
	public boolean isLocked() {
		return isLocked;
	}
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
	public boolean isScoredOne() {
		return ScoredOne;
	}
	public void setScoredOne(boolean scoredOne) {
		ScoredOne = scoredOne;
	}
	public boolean isScoredTwo() {
		return ScoredTwo;
	}
	public void setScoredTwo(boolean scoredTwo) {
		ScoredTwo = scoredTwo;
	}
	public boolean isScoredThree() {
		return ScoredThree;
	}
	public void setScoredThree(boolean scoredThree) {
		ScoredThree = scoredThree;
	}
	public KnowledgeItem getmKnowledgeItem() {
		return mKnowledgeItem;
	}
	public void setmKnowledgeItem(KnowledgeItem mKnowledgeItem) {
		this.mKnowledgeItem = mKnowledgeItem;
	}
	
	/**
	 * Returns null for a null object or on any exception. If the knowledge object is missing,
	 * optJSONObject returns null, the first optString call on it throws NullPointerException, and
	 * the card is discarded.
	 */
	private static KnowledgePointCardItem parserInfoFromJson(JSONObject jsonObj) {
		KnowledgePointCardItem knowledgePointCardItem = null;
		try {
			if (jsonObj != null) {
				knowledgePointCardItem = new KnowledgePointCardItem();
				knowledgePointCardItem.setmMissionId(jsonObj.optString("missionId"));
				// optBoolean yields false for a missing key, so an absent locked or scored flag
				// reads as unlocked or unscored.
				knowledgePointCardItem.setLocked(jsonObj.optBoolean("locked"));
				knowledgePointCardItem.setScoredOne(jsonObj.optBoolean("scoredOne"));
				knowledgePointCardItem.setScoredTwo(jsonObj.optBoolean("scoredTwo"));
				knowledgePointCardItem.setScoredThree(jsonObj.optBoolean("scoredThree"));
				JSONObject mJsonObject = jsonObj.optJSONObject("knowledge");
				KnowledgeItem mKnowledgeItem = new KnowledgeItem();
				mKnowledgeItem.setKnowledgeName(mJsonObject.optString("knowledgeName"));
				mKnowledgeItem.setKnowledgeCode(mJsonObject.optString("knowledgeCode"));
				mKnowledgeItem.setDefeatCount(mJsonObject.optInt("defeatCount"));
				mKnowledgeItem.setScore((float) mJsonObject.optDouble("score"));
				mKnowledgeItem.setScoreRatio((float) mJsonObject.optDouble("scoreRatio"));
				mKnowledgeItem.setAvgScore((float) mJsonObject.optDouble("avgScore"));
				mKnowledgeItem.setAvgScoreRatio((float) mJsonObject.optDouble("avgScoreRatio"));
				mKnowledgeItem.setTotalScore((float) mJsonObject.optDouble("totalScore"));
				knowledgePointCardItem.setmKnowledgeItem(mKnowledgeItem);
			}
		} catch (Exception e) {
			knowledgePointCardItem = null;
		}
		return knowledgePointCardItem;
	}
	
	public static List<KnowledgePointCardItem> parserListFormJson(JSONObject subjoct) {
		List<KnowledgePointCardItem> list = null;
		if (subjoct != null) {
			list = new ArrayList<>();
			try {
				// getJSONArray throws JSONException when missions is absent or is not an array,
				// and the catch turns that into a null result.
				JSONArray jArray = subjoct.getJSONArray("missions");
				// An empty array also returns null, not an empty list. KnowledgePointListItem
				// treats a null card list as a group with no cards.
				if (jArray == null || jArray.length() == 0) {
					return null;
				}
				for (int i = 0; i < jArray.length(); i++) {
					KnowledgePointCardItem list_temp = parserInfoFromJson(
							jArray.optJSONObject(i));
					// Entries that parserInfoFromJson rejects are skipped. For example, three
					// missions where one lacks knowledge give a two-element list.
					if (list_temp != null) {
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
