/*
 * Turns a server JSON string into a list of answer sheet entries. parserListFormJson reads the
 * workPaperList array and passes each element to parserInfoFromJson, which copies the homework,
 * paper, count and submission fields and derives a completion percentage. A bad element is dropped
 * on its own, while a bad list shape makes the whole result null.
 */
package com.iflytek.elpmobile.study.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummerAnswerSheetInfo {
	private String mPaperName;
	private String mHomeWorkId;
	private String mHomeWorkName;
	private String mPaperId;
	private String mPercent;
	private int mCostTime;
	private int mTotalCount;
	private int mDoneCount;
	private String mStartTime;
	private String mEndTime;
	private String mStatues;
	private String mSubmitTime;
	private boolean mSubmitted;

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
		return this.mStatues;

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
	 * parser info from json object
	 */
	private static SummerAnswerSheetInfo parserInfoFromJson(
			JSONObject jsonObject) {
		// Returns null for a null object or for any exception while reading. A missing
		// topicPackage or homework object causes a NullPointerException below; the catch turns it
		// into null, and the caller then skips the entry.
		SummerAnswerSheetInfo summerAnswerSheetInfo = null;
		if (jsonObject != null) {
			summerAnswerSheetInfo = new SummerAnswerSheetInfo();
			try {
				JSONObject topicPackageObj = jsonObject
						.optJSONObject("topicPackage");
				JSONObject homeWorkObj = topicPackageObj
						.optJSONObject("homework");
				summerAnswerSheetInfo.setmHomeWorkName(homeWorkObj
						.optString("name"));
				summerAnswerSheetInfo.setmHomeWorkId(homeWorkObj
						.optString("id"));
				summerAnswerSheetInfo.setmPaperName(topicPackageObj
						.optString("name"));
				summerAnswerSheetInfo.setmPaperId(topicPackageObj
						.optString("id"));
				// costTime, doneTopicCount, status, submitted and submitTime come from the outer
				// object. The names, ids and topicCount come from topicPackage and its nested
				// homework object.
				summerAnswerSheetInfo
						.setmCostTime(jsonObject.optInt("costTime"));
				int totalCount = topicPackageObj.optInt("topicCount");
				int doneCount = jsonObject.optInt("doneTopicCount");
				summerAnswerSheetInfo.setmTotalCount(totalCount);
				summerAnswerSheetInfo.setmDoneCount(doneCount);
				// Skipping a zero total avoids division by zero and leaves mPercent null. The
				// ratio is truncated, not rounded: 7 done of 9 gives 77.7, stored as "77%". A done
				// count above the total gives a value over 100%.
				if (totalCount != 0) {
					int percent = (int) ((doneCount * 1.0 / totalCount * 1.0) * 100);
					summerAnswerSheetInfo.setmPercent(percent + "%");
				}
				summerAnswerSheetInfo.setmStatues(jsonObject
						.optString("status"));
				summerAnswerSheetInfo.setmSubmitted(jsonObject
						.optBoolean("submitted"));
				summerAnswerSheetInfo.setmSubmitTime(jsonObject
						.optString("submitTime"));
			} catch (Exception e) {
				summerAnswerSheetInfo = null;
			}
		}
		return summerAnswerSheetInfo;
	}

	/**
	 * generate info list with json string
	 */
	public static List<SummerAnswerSheetInfo> parserListFormJson(String dataStr) {
		List<SummerAnswerSheetInfo> datas = null;
		// Null or empty input returns null without any parsing.
		if (!TextUtils.isEmpty(dataStr)) {
			datas = new ArrayList<SummerAnswerSheetInfo>();
			try {
				// When workPaperList is missing, optString yields an empty string; parsing that as
				// an array throws JSONException, so the method returns null. An array value is
				// turned into its text by optString and parsed again here.
				String workPaperList = new JSONObject(dataStr)
						.optString("workPaperList");
				JSONArray jsonArray = new JSONArray(workPaperList);
				if (jsonArray == null || jsonArray.length() == 0) {
					return null;
				}
				// getJSONObject throws for a non-object element, which aborts the loop and makes
				// the whole result null. A failed field read inside an element only drops that
				// element.
				for (int i = 0; i < jsonArray.length(); i++) {
					SummerAnswerSheetInfo summerAnswerSheetInfo = parserInfoFromJson(jsonArray
							.getJSONObject(i));
					if (summerAnswerSheetInfo != null) {
						datas.add(summerAnswerSheetInfo);
					}
				}
			} catch (JSONException e) {
				datas = null;
			}
		}
		return datas;
	}
}
