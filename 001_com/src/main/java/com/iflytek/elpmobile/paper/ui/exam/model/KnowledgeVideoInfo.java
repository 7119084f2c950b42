/*
 * Video entry tied to a knowledge point. Its parser turns the videos array of a server reply into
 * a list and stamps each item with the knowledge id and name passed in by the caller.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeVideoInfo extends BaseVideoDetailInfo {
	private static final long serialVersionUID = 1789900243800799477L;
	protected String knowledgeId;
	protected String knowledgeName;
	protected int watchNum;//观看人数
	
	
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

	public static List<KnowledgeVideoInfo> getKnowledgeVideoListFromJson(String jsonString, String knowledgeId, String knowledgeName){
		List<KnowledgeVideoInfo> result = null;
		// Empty input returns null. Non-empty input returns a list, which can be empty.
		if (!TextUtils.isEmpty(jsonString)){
			result = new ArrayList<KnowledgeVideoInfo>();
			try{
				JSONObject resultJO = new JSONObject(jsonString);
				// getJSONArray and getJSONObject throw on a missing array or a non-object element.
				// The catch then discards any items parsed so far and returns null, so callers get
				// all items or none.
				JSONArray jsonArray = resultJO.getJSONArray("videos");
				if(jsonArray != null && jsonArray.length() != 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						KnowledgeVideoInfo knowledgeVideoInfo = new KnowledgeVideoInfo();
						// Absent fields fall back to empty strings and zero rather than failing.
						knowledgeVideoInfo.setId(jsonObject.optString("id"));
						knowledgeVideoInfo.setTitle(jsonObject.optString("title"));
						knowledgeVideoInfo.setVideoUrl(jsonObject.optString("url"));
						knowledgeVideoInfo.setThumbnailUrl(jsonObject.optString("thumbnail"));
						knowledgeVideoInfo.setLength(jsonObject.optInt("length"));
                        knowledgeVideoInfo.setWatchNum(jsonObject.optInt("watchNum"));
						// Every item gets the same knowledge id and name from the arguments, not
						// from the reply.
						knowledgeVideoInfo.setKnowledgeId(knowledgeId);
                        knowledgeVideoInfo.setKnowledgeName(knowledgeName);
						if (result != null){
                            result.add(knowledgeVideoInfo);
                        }
					}
				}
			}catch(Exception e){
                ThrowableExtension.printStackTrace(e);
				result = null;
			}
		}
		return result;
	}
}
