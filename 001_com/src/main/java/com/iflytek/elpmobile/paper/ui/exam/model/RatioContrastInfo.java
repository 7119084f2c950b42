/*
 * Holds per-question score ratios for a user, their class and their grade as three parallel lists
 * of string ratios, plus title and description texts comparing the user with class and grade.
 * fromJson reads the three arrays and four texts from one JSON object. Callers then loop up to
 * getQuestionCount and read each position as text or as a float through the index getters.
 * getExampleRatioContrastInfo fills the three lists with fixed five-item samples and leaves the
 * texts null.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatioContrastInfo {

	/**
	 * Index i in each of the three lists refers to the same question; the lists are matched by
	 * position only.
	 */
	private List<RatioContrastItem> userSubjectTopicRatio;
	/**
	 * The JSON key is spelled gradeSubjectTopicRadio, and fromJson reads it under that same
	 * spelling.
	 */
	private List<RatioContrastItem> gradeSubjectTopicRadio;
	private List<RatioContrastItem> classSubjectTopicRatio;

	// 比较分析结论
	private String mClassTipsTitle;
	/**
	 * fromJson sets these four through optString, so a missing key gives "", while the example
	 * object leaves them null.
	 */
	private String mClassTipsDesc;

	private String mGradeTipsTitle;
	private String mGradeTipsDesc;

	/**
	 * Starts with empty lists so getQuestionCount returns 0 rather than throwing before any data
	 * is set.
	 */
	public RatioContrastInfo() {
		userSubjectTopicRatio = new ArrayList<RatioContrastItem>();
		gradeSubjectTopicRadio = new ArrayList<RatioContrastItem>();
		classSubjectTopicRatio = new ArrayList<RatioContrastItem>();
	}

	/**
	 * Throws if any of the three ratio arrays is missing, since getRatioContrastItems uses
	 * getJSONArray, or if an item lacks scoreRatio; the four texts are optional.
	 */
	public static RatioContrastInfo fromJson(String data) throws JSONException {
		RatioContrastInfo ret = new RatioContrastInfo();
		JSONObject object = new JSONObject(data);

		ret.userSubjectTopicRatio = getRatioContrastItems(object,
				"userSubjectTopicRatio");
		ret.gradeSubjectTopicRadio = getRatioContrastItems(object,
				"gradeSubjectTopicRadio");
		ret.classSubjectTopicRatio = getRatioContrastItems(object,
				"classSubjectTopicRatio");

		ret.mClassTipsTitle = object
				.optString("compareClassDocTitle");
		ret.mClassTipsDesc = object
				.optString("compareClassDocDesc");
		ret.mGradeTipsTitle = object
				.optString("compareGradeDocTitle");
		ret.mGradeTipsDesc = object
				.optString("compareGradeDocDesc");

		return ret;
	}

	/**
	 * Smallest of the three sizes, so any index below it is valid in every list; sizes 5, 4 and 6
	 * give 4.
	 */
	public int getQuestionCount() {
		return Math.min(
				Math.min(userSubjectTopicRatio.size(),
						classSubjectTopicRatio.size()),
				gradeSubjectTopicRadio.size());
	}

	public String getMyRatio(int index) {
		return getRatio(userSubjectTopicRatio, index);
	}

	public String getClassRatio(int index) {
		return getRatio(classSubjectTopicRatio, index);
	}

	public String getGradeRatio(int index) {
		return getRatio(gradeSubjectTopicRadio, index);
	}

	/**
	 * Parses the stored string on each call with Float.valueOf, so a non-numeric ratio throws
	 * NumberFormatException here, not during fromJson.
	 */
	public float getMyRatioFloat(int index) {
		return getRatioFloat(userSubjectTopicRatio, index);
	}

	public float getClassRatioFloat(int index) {
		return getRatioFloat(classSubjectTopicRatio, index);
	}

	public float getGradeRatioFloat(int index) {
		return getRatioFloat(gradeSubjectTopicRadio, index);
	}

	/**
	 * An index outside the list throws IndexOutOfBoundsException, so loops should stop at
	 * getQuestionCount.
	 */
	private String getRatio(List<RatioContrastItem> list, int index) {
		return list.get(index).getRatio();
	}

	private float getRatioFloat(List<RatioContrastItem> list, int index) {
		return list.get(index).getRatioFloat();
	}

	private String[] getRatios(List<RatioContrastItem> list) {
		String[] ret = new String[list.size()];
		for (int i = 0; i < list.size(); ++i) {
			ret[i] = list.get(i).getRatio();
		}
		return ret;
	}

	private float[] getRatiosFloat(List<RatioContrastItem> list) {
		float[] ret = new float[list.size()];
		for (int i = 0; i < list.size(); ++i) {
			ret[i] = list.get(i).getRatioFloat();
		}
		return ret;
	}

	public String getClassTipsTitle() {
		return mClassTipsTitle;
	}


	public String getClassTipsDesc() {
		return mClassTipsDesc;
	}

	public String getGradeTipsTitle() {
		return mGradeTipsTitle;
	}

	public String getGradeTipsDesc() {
		return mGradeTipsDesc;
	}

	private static List<RatioContrastItem> getRatioContrastItems(
			JSONObject parent, String tag) throws JSONException {
		List<RatioContrastItem> ret = new ArrayList<RatioContrastItem>();
		JSONArray array = parent.getJSONArray(tag);
		for (int i = 0; i < array.length(); ++i) {
			// Each element is fetched as a string and parsed on its own as an object holding
			// scoreRatio.
			ret.add(RatioContrastItem.fromJson(array.getString(i)));
		}
		return ret;
	}

	/**
	 * Arrays.asList gives fixed-size lists, so nothing can be added to or removed from the
	 * example's lists. Here getQuestionCount is 5, and question 0 reads 24 for the user and 33 for
	 * class and grade.
	 */
	public static RatioContrastInfo getExampleRatioContrastInfo() {
		RatioContrastInfo exampleInfo = new RatioContrastInfo();

		List<RatioContrastItem> userRatio = Arrays.asList(
				new RatioContrastItem("24"), new RatioContrastItem("34"),
				new RatioContrastItem("54"), new RatioContrastItem("65"),
				new RatioContrastItem("65"));
		List<RatioContrastItem> gradeRatio = Arrays.asList(
				new RatioContrastItem("33"), new RatioContrastItem("45"),
				new RatioContrastItem("54"), new RatioContrastItem("23"),
				new RatioContrastItem("87"));
		List<RatioContrastItem> classRatio = Arrays.asList(
				new RatioContrastItem("33"), new RatioContrastItem("45"),
				new RatioContrastItem("54"), new RatioContrastItem("23"),
				new RatioContrastItem("87"));

		exampleInfo.classSubjectTopicRatio = classRatio;
		exampleInfo.gradeSubjectTopicRadio = gradeRatio;
		exampleInfo.userSubjectTopicRatio = userRatio;
		return exampleInfo;
	}

	private static class RatioContrastItem {

		private String scoreRatio;

		public RatioContrastItem(String scoreRatio) {
			this.scoreRatio = scoreRatio;
		}

		static RatioContrastItem fromJson(String data) throws JSONException {
			JSONObject object = new JSONObject(data);
			return new RatioContrastItem(
					object.getString("scoreRatio"));
		}

		String getRatio() {
			return scoreRatio;
		}

		float getRatioFloat() {
			return Float.valueOf(scoreRatio);
		}
	}
}
