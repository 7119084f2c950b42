/*
 * Turns a JSON "missions" array into a list of cards. Each card holds a mission ID, a lock flag,
 * three medal flags and a KnowledgeItem. parserListFormJson walks the array and hands each element
 * to parserInfoFromJson. Elements that fail to parse are skipped, while a missing or empty array
 * makes the whole result null. KnowledgePointListItem calls the list parser on its own JSON
 * object.
 */
package com.iflytek.elpmobile.paper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 知识点过关实体
 */
public class KnowledgePointCardItem implements Serializable {
	
	private static final long serialVersionUID = 99088577073504695L;
	
	private boolean isLocked;//是否锁上
	private boolean ScoredOne;//是否获得金牌
	private boolean ScoredTwo;//是否获得银牌
	private boolean ScoredThree;//是否获得铜牌
	private KnowledgeItem mKnowledgeItem;//具体知识点名称
	private String mMissionId;//任务id
	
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
	 * Builds one card, or returns null for a null input or any exception. Missing string keys
	 * become "", missing booleans become false, missing ints become 0 and missing doubles become
	 * NaN. If "knowledge" is absent, optJSONObject returns null and the next call throws
	 * NullPointerException. The catch below turns that into a null card, which the list parser
	 * then drops.
	 */
	private static KnowledgePointCardItem parserInfoFromJson(JSONObject json) {
        KnowledgePointCardItem model = null;
        if (json != null) {
            try {
                model = new KnowledgePointCardItem();
                model.setmMissionId(json.optString("missionId"));
                model.setLocked(json.optBoolean("locked"));
                model.setScoredOne(json.optBoolean("scoredOne"));
                model.setScoredTwo(json.optBoolean("scoredTwo"));
                model.setScoredThree(json.optBoolean("scoredThree"));
                JSONObject knowledgeJson = json.optJSONObject("knowledge");
                KnowledgeItem mItem = new KnowledgeItem();
                mItem.setKnowledgeName(knowledgeJson.optString("knowledgeName"));
                mItem.setKnowledgeCode(knowledgeJson.optString("knowledgeCode"));
                mItem.setDefeatCount(knowledgeJson.optInt("defeatCount"));
                mItem.setScore((float) knowledgeJson.optDouble("score"));
                mItem.setScoreRatio((float) knowledgeJson.optDouble("scoreRatio"));
                mItem.setAvgScore((float) knowledgeJson.optDouble("avgScore"));
                mItem.setAvgScoreRatio((float) knowledgeJson.optDouble("avgScoreRatio"));
                mItem.setTotalScore((float) knowledgeJson.optDouble("totalScore"));
                model.setmKnowledgeItem(mItem);
            } catch (Exception e) {
                model = null;
            }
        }
        return model;
    }
	
	/**
	 * Returns null for a null object, for a missing or non-array "missions" key (getJSONArray
	 * throws) and for an empty array. Otherwise it returns a list, which can be empty when no
	 * element parses. For example, with three missions where the second lacks "knowledge", the
	 * result has two cards.
	 */
	public static List<KnowledgePointCardItem> parserListFormJson(JSONObject json) {
        List<KnowledgePointCardItem> modelList = null;
        if (json != null) {
            JSONArray array;
            try {
                modelList = new ArrayList<KnowledgePointCardItem>();
                array = json.getJSONArray("missions");
                // An empty array gives null and not an empty list, so callers must handle null
                // even when the key is present.
                if (array == null || array.length() == 0) {
                    return null;
                }
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not an object gives null here, and parserInfoFromJson
                    // then returns null, so the element is skipped.
                    JSONObject mission = array.optJSONObject(i);
                    KnowledgePointCardItem model = parserInfoFromJson(mission);
                    if (model != null) {
                        modelList.add(model);
                    }
                }
            } catch (JSONException e) {
                modelList = null;
            }
        }
        return modelList;
    }
}
