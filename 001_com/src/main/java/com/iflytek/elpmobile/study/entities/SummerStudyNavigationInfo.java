/*
 * Parses the workSubjectList array of a server JSON string into navigation entries. Each entry
 * fills the subject and topic set fields of the superclass and adds a homework name and a status
 * label. parserInfoFromJson trims both dates to the part before a space and maps the raw status
 * through getStatuesWithStr. A failure drops one element, while a bad list shape makes the result
 * null.
 */
package com.iflytek.elpmobile.study.entities;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummerStudyNavigationInfo extends BaseStudyNavigationInfo {

	private static final String TAG = "SummerStudyNavigationInfo";
	private String mHomeWorkName;
	private String mStudyStaues;

	public String getmHomeWorkName() {
		return mHomeWorkName;
	}

	public void setmHomeWorkName(String mHomeWorkName) {
		this.mHomeWorkName = mHomeWorkName;
	}

	public String getmStudyStaues() {
		return mStudyStaues;
	}

	public void setmStudyStaues(String mStudyStaues) {
		this.mStudyStaues = mStudyStaues;
	}

	/**
	 * Matches only on how the raw value ends: DONE, DOING and UNDO map to their Chinese labels.
	 * Null or empty gives an empty string, and any other value gets the same label as UNDO.
	 */
	public static String getStatuesWithStr(String originStr){
		if(TextUtils.isEmpty(originStr)){
			return "";
		}else if(originStr.endsWith("DONE")){
			return "完成";
		}else if(originStr.endsWith("DOING")){
			return "正在进行";
		}else if(originStr.endsWith("UNDO")){
			return "未做";
		}
		return "未做";
	}
	
	/**
	 * parser one json to entity
	 */
	private static SummerStudyNavigationInfo parserInfoFromJson(
			JSONObject jsonObject) {
		SummerStudyNavigationInfo summerStudyNavigationInfo = null;
		if (jsonObject != null) {
			summerStudyNavigationInfo = new SummerStudyNavigationInfo();
			try {
				JSONObject subjectObj = jsonObject.optJSONObject("homework");
				String beginDate = subjectObj.optString("beginDate");
				String endDate = subjectObj.optString("endDate");
				// Both dates are cut at the last space found in beginDate, so endDate is trimmed
				// to the same length. Without a space the index is -1 and substring throws; the
				// entry is then logged and dropped, just as when homework is missing.
				int stag = beginDate.lastIndexOf(" ");
				String startTimeStr = beginDate.substring(0, stag);
				String endTimeStr = endDate.substring(0, stag);
				summerStudyNavigationInfo.setSubjectName(subjectObj.optString("subjectName"));
				summerStudyNavigationInfo.setSubjectId(subjectObj.optString("subjectId"));
				summerStudyNavigationInfo.setTopicSetId(subjectObj.optString("id"));
				summerStudyNavigationInfo
						.setmHomeWorkName(subjectObj.optString("name"));
				summerStudyNavigationInfo.setEndTime(endTimeStr);
				summerStudyNavigationInfo.setStartTime(startTimeStr);
				// The status comes from the outer element, not from the homework object.
				summerStudyNavigationInfo.setmStudyStaues(getStatuesWithStr(jsonObject.optString("status")));
			} catch (Exception e) {
				summerStudyNavigationInfo = null;
				Logger.e(TAG, "parserInfoFromJson Exception "+e.toString());
			}
		}
		return summerStudyNavigationInfo;
	}

	/**
	 * generate list with json str
	 */
	public static List<SummerStudyNavigationInfo> parserListFormJson(
			String dataStr) {
		List<SummerStudyNavigationInfo> datas = null;
		if (!TextUtils.isEmpty(dataStr)) {
			datas = new ArrayList<SummerStudyNavigationInfo>();
			try {
				String workSubjectList = new JSONObject(dataStr)
						.optString("workSubjectList");
				// A missing key or a non-object element makes the whole result null, and an empty
				// array also returns null rather than an empty list.
				JSONArray jsonArray = new JSONArray(workSubjectList);
				if (jsonArray == null || jsonArray.length() == 0) {
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					SummerStudyNavigationInfo summerStudyNavigationInfo = parserInfoFromJson(jsonArray
							.getJSONObject(i));
					if (summerStudyNavigationInfo != null) {
						datas.add(summerStudyNavigationInfo);
					}
				}
			} catch (JSONException e) {
				datas = null;
			}
		}
		return datas;
	}

}
