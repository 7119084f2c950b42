/*
 * Extends the framework's video detail model with a knowledge id, a knowledge name and a watch
 * count, and builds a list of these from the videos array of a response. Every video in the list
 * gets the knowledge id and name passed in by the caller, not values taken from the JSON.
 */
package com.iflytek.elpmobile.study.mission.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeVideoInfo extends BaseVideoDetailInfo {

	private static final long serialVersionUID = 1789900243800799477L;
	protected String knowledgeId;
	protected String knowledgeName;
	protected int watchNum;

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public int getWatchNum() {
		return watchNum;
	}

	public void setWatchNum(int watchNum) {
		this.watchNum = watchNum;
	}

	public static List<KnowledgeVideoInfo> getKnowledgeVideoListFromJson(
			String json, String knowledgeId, String knowledgeName) {
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			List<KnowledgeVideoInfo> videoList = new ArrayList<>();
			try {
				JSONObject rootJsonObject = new JSONObject(json);
				JSONArray jArray = rootJsonObject.getJSONArray(
						"videos");
				// Unlike the mission parsers, an empty videos array gives an empty list. A null
				// result means empty input or a parse error, including a missing videos key.
				if (jArray == null || jArray.length() == 0) {
					return videoList;
				}
				for (int i = 0; i < jArray.length(); i++) {
					// getJSONObject throws if an entry is not an object, and the catch then sets
					// the whole result to null.
					JSONObject jsonObj = jArray.getJSONObject(i);
					KnowledgeVideoInfo videoInfo = new KnowledgeVideoInfo();
					videoInfo.setId(jsonObj.optString("id"));
					videoInfo.setTitle(jsonObj.optString("title"));
					videoInfo.setVideoUrl(jsonObj.optString("url"));
					videoInfo.setThumbnailUrl(jsonObj.optString("thumbnail"));
					// optInt gives 0 for a missing length or watchNum.
					videoInfo.setLength(jsonObj.optInt(
							"length"));
					videoInfo.setWatchNum(jsonObj.optInt("watchNum"));
					videoInfo.setKnowledgeId(knowledgeId);
					videoInfo.setKnowledgeName(knowledgeName);
					if (videoList != null) {
						videoList.add(videoInfo);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				videoList = null;
			}
			return videoList;
		}
	}
}
