/*
 * Parses a JSON response into homework paper records and exposes their fields through getters and
 * setters. parserListFormJson reads the string under workPaperList as a JSON array and hands each
 * element to parserInfoFromJson. That method takes names and ids from the nested topicPackage and
 * its homework object, takes counts and status from the element itself, and derives a percent
 * string. An element that fails inside parserInfoFromJson is dropped, while empty input, an empty
 * array or malformed JSON yields null instead of a list.
 */
package com.iflytek.elpmobile.smartlearning.vacation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkPaper {

	private boolean mSubmitted;
	private int mTotalCount;
	private int mDoneCount;
	private int mCostTime;
	private String mPaperName;
	private String mPaperId;
	private String mHomeWorkId;
	private String mHomeWorkName;
	private String mStatues;
	/**
	 * Completion as text such as "42%"; set only when the topic count is non-zero, otherwise left
	 * null.
	 */
	private String mPercent;
	private String mSubmitTime;
	private String mStartTime;
	private String mEndTime;

	public boolean ismSubmitted() {
		return mSubmitted;
	}

	public void setmSubmitted(boolean mSubmitted) {
		this.mSubmitted = mSubmitted;
	}

	public int getmTotalCount() {
		return mTotalCount;
	}

	public void setmTotalCount(int mTotalCount) {
		this.mTotalCount = mTotalCount;
	}

	public int getmDoneCount() {
		return mDoneCount;
	}

	public void setmDoneCount(int mDoneCount) {
		this.mDoneCount = mDoneCount;
	}

	public int getmCostTime() {
		return mCostTime;
	}

	public void setmCostTime(int mCostTime) {
		this.mCostTime = mCostTime;
	}

	public String getmPaperName() {
		return mPaperName;
	}

	public void setmPaperName(String mPaperName) {
		this.mPaperName = mPaperName;
	}

	public String getmPaperId() {
		return mPaperId;
	}

	public void setmPaperId(String mPaperId) {
		this.mPaperId = mPaperId;
	}

	public void setmStatues(String mStatues) {
		this.mStatues = mStatues;
	}

	public String getmStatues() {
		return mStatues;
	}

	public String getmHomeWorkId() {
		return mHomeWorkId;
	}

	public void setmHomeWorkId(String mHomeWorkId) {
		this.mHomeWorkId = mHomeWorkId;
	}

	public String getmHomeWorkName() {
		return mHomeWorkName;
	}

	public void setmHomeWorkName(String mHomeWorkName) {
		this.mHomeWorkName = mHomeWorkName;
	}

	public String getmPercent() {
		return mPercent;
	}

	public void setmPercent(String mPercent) {
		this.mPercent = mPercent;
	}

	public String getmSubmitTime() {
		return mSubmitTime;
	}

	public void setmSubmitTime(String mSubmitTime) {
		this.mSubmitTime = mSubmitTime;
	}

	public String getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(String mStartTime) {
		this.mStartTime = mStartTime;
	}

	public String getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}

	/**
	 * Returns null for a null element or when any step throws, for example when topicPackage or
	 * homework is missing, because optJSONObject then returns null and the next call on it throws.
	 */
	private static HomeworkPaper parserInfoFromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			HomeworkPaper homeworkPaper = new HomeworkPaper();
			try {
				JSONObject topicPackage = jsonObject
						.optJSONObject("topicPackage");
				JSONObject homeworkObject = topicPackage.optJSONObject("homework");
				// optString gives an empty string and optInt gives 0 for missing keys, so absent
				// fields do not fail the parse.
				homeworkPaper.setmHomeWorkName(homeworkObject.optString("name"));
				homeworkPaper.setmHomeWorkId(homeworkObject.optString("id"));
				homeworkPaper.setmPaperName(topicPackage.optString("name"));
				homeworkPaper.setmPaperId(topicPackage.optString("id"));
				homeworkPaper.setmCostTime(jsonObject.optInt("costTime"));

				int topicCount = topicPackage.optInt("topicCount");
				int useTopicCount = jsonObject.optInt("doneTopicCount");
				homeworkPaper.setmTotalCount(topicCount);
				homeworkPaper.setmDoneCount(useTopicCount);
				// Guards against division by zero; with no topics mPercent stays null rather than
				// "0%".
				if (topicCount != 0) {
					// Widening to long keeps doneTopicCount*100 from overflowing int; 3 done of 7
					// gives 300/7 = 42, so "42%", truncated rather than rounded.
					int finalPer = (int) ((long) useTopicCount * 100 / topicCount);
					homeworkPaper.setmPercent(finalPer + "%");
				}

				homeworkPaper.setmStatues(jsonObject.optString("status"));
				homeworkPaper.setmSubmitted(jsonObject.optBoolean("submitted"));
				homeworkPaper.setmSubmitTime(jsonObject.optString("submitTime"));

				homeworkPaper.setmStartTime(homeworkObject
						.optString("beginDate"));
				homeworkPaper.setmEndTime(homeworkObject.optString("endDate"));
				return homeworkPaper;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public static List<HomeworkPaper> parserListFormJson(String json) {
		if (TextUtils.isEmpty(json))
			return null;
		List<HomeworkPaper> homeworkPapers = new ArrayList<HomeworkPaper>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// If the key is missing, optString returns an empty string, new JSONArray on that
			// throws JSONException, and the method returns null.
			String str = jsonObject.optString("workPaperList");
			JSONArray array = new JSONArray(str);
			if (array.length() == 0) {
				return null;
			}
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws if an element is not an object, which aborts the whole list
				// and returns null; a failure inside parserInfoFromJson only skips that one
				// element.
				JSONObject object = array.getJSONObject(i);
				HomeworkPaper homeworkPaper = parserInfoFromJson(object);
				if (homeworkPaper != null) {
					homeworkPapers.add(homeworkPaper);
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return homeworkPapers;
	}
}
