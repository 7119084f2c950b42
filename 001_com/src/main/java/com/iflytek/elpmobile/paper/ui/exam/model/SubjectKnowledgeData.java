/*
 * Parses a JSON object holding four knowledge-point arrays into four lists of per-knowledge
 * records. createFromJson reads each array with optJSONArray, so a missing key gives null, which
 * JsonParser.getInfos turns into an empty list. Instances come only from that factory, through the
 * private constructor. Each record needs knowledgeCode, knowledgeName, score, totalScore and
 * scoreRatio, because getString, getDouble and getInt throw JSONException when a key is absent,
 * while cityScoreRatio falls back to 0. getExampleSubjectKnowledgeData runs a fixed sample through
 * the same path.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单科掌握
 *
 */
public class SubjectKnowledgeData {

	/**
	 * Read-only record for one knowledge point; the package-private constructor means records are
	 * built by JsonParser or other code in this package.
	 */
	public static class SubjectKnowledgeInfo {

		private String mKnowledgeCode;

		private String mKnowledgeName;

		private double mScore;

		private double mTotalScore;

		/**
		 * Taken as supplied rather than computed from score and totalScore; in the sample, score 5
		 * of totalScore 10 arrives with scoreRatio 50.
		 */
		private int mScoreRatio;

		/**
		 * Parsed with optInt, so an entry without "cityScoreRatio" ends up with 0 here.
		 */
		private int cityScoreRatio;

		SubjectKnowledgeInfo(String knowledgeCode, String knowledgeName, double score, double totalScore, int scoreRatio, int cityScoreRatio) {
			mKnowledgeCode = knowledgeCode;
			mKnowledgeName = knowledgeName;
			mScore = score;
			mTotalScore = totalScore;
			mScoreRatio = scoreRatio;
			this.cityScoreRatio = cityScoreRatio;
		}

		public String getKnowledgeCode() {
			return mKnowledgeCode;
		}

		public String getKnowledgeName() {
			return mKnowledgeName;
		}

		public double getScore() {
			return mScore;
		}

		public double getTotalScore() {
			return mTotalScore;
		}

		public int getScoreRatio() {
			return mScoreRatio;
		}

		public int getCityScoreRatio() {
			return cityScoreRatio;
		}
	}

	/**
	 * Filled from "underControlList"; never null after createFromJson, since getInfos always
	 * returns a list.
	 */
	private ArrayList<SubjectKnowledgeInfo> mGoodKnowledges;

	/**
	 * Filled from "newNotControlList".
	 */
	private ArrayList<SubjectKnowledgeInfo> mBadNewKnowledges;

	/**
	 * Filled from "notFullyControlList".
	 */
	private ArrayList<SubjectKnowledgeInfo> mBadLowKnowledges;

	/**
	 * Filled from "notControlList".
	 */
	private ArrayList<SubjectKnowledgeInfo> mBadHighKnowledges;

	/**
	 * Throws JSONException if json is not an object or any entry in any of the four arrays lacks a
	 * required field, so one bad entry fails the whole parse and nothing partial is returned.
	 */
	public static SubjectKnowledgeData createFromJson(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		JSONArray underControlArray = object.optJSONArray("underControlList");
		JSONArray newNotControlArray = object.optJSONArray("newNotControlList");
		JSONArray notFullyControlArray = object.optJSONArray("notFullyControlList");
		JSONArray notControlArray = object.optJSONArray("notControlList");
		ArrayList<SubjectKnowledgeInfo> goodKnowledges = JsonParser.getInfos(underControlArray);
		ArrayList<SubjectKnowledgeInfo> badNewKnowledges = JsonParser.getInfos(newNotControlArray);
		ArrayList<SubjectKnowledgeInfo> badLowKnowledges = JsonParser.getInfos(notFullyControlArray);
		ArrayList<SubjectKnowledgeInfo> badHighKnowledges = JsonParser.getInfos(notControlArray);
		return new SubjectKnowledgeData(goodKnowledges, badNewKnowledges, badLowKnowledges, badHighKnowledges);
	}

	private SubjectKnowledgeData(ArrayList<SubjectKnowledgeInfo> goodKnowledges, ArrayList<SubjectKnowledgeInfo> badNewKnowledges,
			ArrayList<SubjectKnowledgeInfo> badLowKnowledges, ArrayList<SubjectKnowledgeInfo> badHighKnowledges) {
		mGoodKnowledges = goodKnowledges;
		mBadNewKnowledges = badNewKnowledges;
		mBadLowKnowledges = badLowKnowledges;
		mBadHighKnowledges = badHighKnowledges;
	}

	/**
	 * Returns the stored list itself, so a caller that edits it changes this object's contents.
	 */
	public ArrayList<SubjectKnowledgeInfo> getGoodKnowledges() {
		return mGoodKnowledges;
	}

	public ArrayList<SubjectKnowledgeInfo> getBadNewKnowledges() {
		return mBadNewKnowledges;
	}

	public ArrayList<SubjectKnowledgeInfo> getBadLowKnowledges() {
		return mBadLowKnowledges;
	}

	public ArrayList<SubjectKnowledgeInfo> getBadHighKnowledges() {
		return mBadHighKnowledges;
	}

	/**
	 * The sample has one underControlList entry, two notControlList entries and the other two
	 * arrays empty, so getBadHighKnowledges returns two records; "topicNums" is not read by the
	 * parser. A JSONException is swallowed and null is returned.
	 */
	static SubjectKnowledgeData getExampleSubjectKnowledgeData() {
		SubjectKnowledgeData data = null;
		try {
			data =
					SubjectKnowledgeData.createFromJson("{ \"underControlList\": [ { \"knowledgeCode\": \"060449001000000005n\", \"knowledgeName\": \"身边的化学物质>>我们周围的空气>>空气的成分及作用>>空气的作用\", \"score\": 10, \"scoreRatio\": 100, \"totalScore\": 10, \"cityScoreRatio\": 80, \"topicNums\": [ \"3\", \"4\" ] } ], "
							+ "\"newNotControlList\": [], \"notFullyControlList\": [], \"notControlList\": [ { \"knowledgeCode\": \"060449001000000002n\", \"knowledgeName\": \"身边的化学物质>>我们周围的空气>>空气的成分及作用>>空气中氧气含量的探究\", "
							+ "\"score\": 5, \"scoreRatio\": 50, \"totalScore\": 10, \"cityScoreRatio\": 71, \"topicNums\": [ \"5\", \"6\" ] }, { \"knowledgeCode\": \"060449001000000004n\", \"knowledgeName\": \"身边的化学物质>>我们周围的空气>>空气的成分及作用>>空气的组成\", "
							+ "\"score\": 3, \"scoreRatio\": 30, \"totalScore\": 10, \"cityScoreRatio\": 91, \"topicNums\": [ \"1\", \"2\" ] } ] }");
		} catch (JSONException e) {
		}
		return data;
	}

	private static class JsonParser {

		/**
		 * A null array yields an empty list; otherwise records keep array order, and getJSONObject
		 * throws if an element is not an object.
		 */
		static ArrayList<SubjectKnowledgeInfo> getInfos(JSONArray array) throws JSONException {
			ArrayList<SubjectKnowledgeInfo> list = new ArrayList<SubjectKnowledgeInfo>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					String knowledgeCode = jsonObject.getString("knowledgeCode");
					String knowledgeName = jsonObject.getString("knowledgeName");
					double score = jsonObject.getDouble("score");
					double totalScore = jsonObject.getDouble("totalScore");
					int scoreRatio = jsonObject.getInt("scoreRatio");
					int cityScoreRatio = jsonObject.optInt("cityScoreRatio");
					list.add(new SubjectKnowledgeInfo(knowledgeCode, knowledgeName, score, totalScore, scoreRatio, cityScoreRatio));
				}
			}
			return list;
		}
	}

}
