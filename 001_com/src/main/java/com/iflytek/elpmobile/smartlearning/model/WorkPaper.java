/*
 * Holds one homework paper's identity, topic counts, time spent, status and dates as plain fields,
 * and builds lists of them from a JSON string. parseWorkPaperList parses the root object, takes
 * its workPaperList value as text, parses that again as an array and hands each element to
 * parseWorkPaper. parseWorkPaper copies values from the element, from its nested topicPackage
 * object and from that object's nested homework object, and derives a percentage progress string.
 * Both parsers report failure by returning null instead of throwing.
 */
package com.iflytek.elpmobile.smartlearning.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 	作业卷数据结构，可从包含 workPaperList 的 JSON 解析
 *
 */

public class WorkPaper {	
	private String homeworkId;
	private String homeworkName;
	private String topicPackageName;
	private String topicPackageId;
	private int costTime;
	/**
	 * Percentage text such as "42%"; parseWorkPaper leaves it null when the package reports no
	 * topics.
	 */
	private String progress;
	private int topicCount;
	private int doneTopicCount;
	private String submitTime;
	private String status;
	private boolean submitted;
	/**
	 * Starts as "" rather than null, so the getter returns a non-null value until set otherwise.
	 */
	private String mHomeworkType = "";
	private String beginDate;
	private String endDate;
	
	public String getHomeworkType() {
		return mHomeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		mHomeworkType = homeworkType;
	}

	public boolean getSubmitted() {
		return submitted;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public int getDoneTopicCount() {
		return doneTopicCount;
	}

	public void setDoneTopicCount(int doneTopicCount) {
		this.doneTopicCount = doneTopicCount;
	}

	public int getCostTime() {
		return costTime;
	}

	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}

	public String getTopicPackageName() {
		return topicPackageName;
	}

	public void setTopicPackageName(String topicPackageName) {
		this.topicPackageName = topicPackageName;
	}

	public String getTopicPackageId() {
		return topicPackageId;
	}

	public void setTopicPackageId(String topicPackageId) {
		this.topicPackageId = topicPackageId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Null input gives null. A missing topicPackage or homework object makes optJSONObject return
	 * null; the resulting exception is caught and null is returned.
	 */
	private static WorkPaper parseWorkPaper(JSONObject jsonWorkPaper) {
		// Stays null for null input and is set back to null by the catch, so a caller never gets a
		// half-filled object.
		WorkPaper mWorkPaper = null;
		if ( jsonWorkPaper != null ) {
			mWorkPaper = new WorkPaper();
			try {
				// costTime, doneTopicCount, status, submitted and submitTime come from the element
				// itself; topicCount, name and id come from topicPackage; name, id, type and dates
				// come from the homework object nested inside topicPackage.
				JSONObject jsonTopicPackage = jsonWorkPaper.optJSONObject("topicPackage");
				JSONObject jsonHomework = jsonTopicPackage.optJSONObject("homework");
				mWorkPaper.setHomeworkName(jsonHomework.optString("name"));
				mWorkPaper.setHomeworkId(jsonHomework.optString("id"));
				mWorkPaper.setTopicPackageName(jsonTopicPackage.optString("name"));
				mWorkPaper.setTopicPackageId(jsonTopicPackage.optString("id"));
				mWorkPaper.setCostTime(jsonWorkPaper.optInt("costTime"));
				
				// optInt reads a missing count as 0, so an absent topicCount takes the path that
				// leaves progress null.
				int topicCount = jsonTopicPackage.optInt("topicCount");
				int doneTopicCount = jsonWorkPaper.optInt("doneTopicCount");
				mWorkPaper.setTopicCount(topicCount);
				mWorkPaper.setDoneTopicCount(doneTopicCount);
				
				double progress=0;
				// With topicCount 0, progress stays null. Otherwise it is truncated, e.g. 3 of 7
				// gives 42.857, shown as "42%".
				if(topicCount!=0)
				{
					// The cast makes the division floating point; integer division would give 0
					// for 3 of 7.
					progress = (double)doneTopicCount*1.0/topicCount*1.0*100;
					mWorkPaper.setProgress((int)(progress) + "%");
				}
				// optString gives "" for a missing key, so the type stays non-null after parsing.
				mWorkPaper.setHomeworkType(jsonHomework.optString("homeworkType"));
				mWorkPaper.setStatus(jsonWorkPaper.optString("status"));
				// optBoolean reads a missing submitted key as false.
				mWorkPaper.setSubmitted(jsonWorkPaper.optBoolean("submitted"));
				mWorkPaper.setSubmitTime(jsonWorkPaper.optString("submitTime"));
				mWorkPaper.setBeginDate(jsonHomework.optString("beginDate"));
				mWorkPaper.setEndDate(jsonHomework.optString("endDate"));
				
				
			} catch (Exception e) {
				mWorkPaper = null;
			}
		}
		return mWorkPaper;
	}
	
	/**
	 * Returns null for an empty string or malformed JSON. A missing workPaperList turns into "",
	 * which fails to parse, so that returns null too, as does an empty array. Entries that fail to
	 * parse are skipped, not fatal.
	 */
	public static List<WorkPaper> parseWorkPaperList(String workPaperListString) {
		List<WorkPaper> workPaperList = null;
		if ( !TextUtils.isEmpty(workPaperListString) ) {
			// The list is created before parsing so that the catch below can replace it with null
			// on any JSONException.
			workPaperList = new ArrayList<WorkPaper>();
			try {
				JSONObject jsonRoot = new JSONObject(workPaperListString);
				// optString returns the array's JSON text, and the next line parses that text
				// again as an array.
				String strWorkPaperList = jsonRoot.optString("workPaperList");
				JSONArray jsonWorkPaperList = new JSONArray(strWorkPaperList);
				if ( jsonWorkPaperList != null && jsonWorkPaperList.length() != 0 ) {
					for ( int i = 0; i < jsonWorkPaperList.length(); i++ ) {
						// getJSONObject throws JSONException when an element is not an object, and
						// the catch below then drops the whole list and returns null. Only an
						// element whose own fields fail to parse is skipped.
						WorkPaper WorkPaper = parseWorkPaper(jsonWorkPaperList.getJSONObject(i));
						if ( WorkPaper != null ) {
							workPaperList.add(WorkPaper);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				workPaperList = null;
			}
		}
		return workPaperList;
	}

}
