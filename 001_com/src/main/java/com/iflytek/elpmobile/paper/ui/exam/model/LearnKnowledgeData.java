/*
 * Holds knowledge points grouped into four lists, read from one JSON text whose knowledgeGetDetail
 * object carries the arrays easy2learn, next2learn, end2learn and free2learn, plus a top-level
 * knowledgeDetailDesc text. createFromJson parses the text once for the description and hands the
 * same string to the nested JsonParser. Each of its four methods parses that string again and
 * builds one list of code and short-name pairs. The lists are set only through the constructor,
 * while the mission item and the description are set afterwards through setters.
 * getExampleLearnKnowledgeData runs the same parse over a fixed sample text.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.paper.model.KnowledgePointListItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnKnowledgeData {

	/**
	 * Not filled by createFromJson, so it stays null until setMissionKnowledges is called.
	 */
	private KnowledgePointListItem mMissionKnowledges;

	/**
	 * Starts empty so the getter returns "" rather than null when no description has been set;
	 * createFromJson overwrites it through optString, which also gives "" when the key is absent.
	 */
	private String mKnowledgeDetailDesc = "";

	/**
	 * Filled from easy2learn, next2learn, end2learn and free2learn in that order; createFromJson
	 * always passes non-null lists, possibly empty, but a direct constructor call may pass
	 * anything.
	 */
	private ArrayList<LearnKnowledgeInfo> mNowLearnKnowledges;
	private ArrayList<LearnKnowledgeInfo> mNextLearnKnowledges;
	private ArrayList<LearnKnowledgeInfo> mEndLearnKnowledges;
	private ArrayList<LearnKnowledgeInfo> mHolidayLearnKnowledges;


	/**
	 * Stores the given lists by reference, so changes the caller makes to them later show through
	 * the getters.
	 */
	public LearnKnowledgeData(ArrayList<LearnKnowledgeInfo> nowLearn,
			ArrayList<LearnKnowledgeInfo> nextLearn,
			ArrayList<LearnKnowledgeInfo> endLearn,
			ArrayList<LearnKnowledgeInfo> freeLearn) {
		mNowLearnKnowledges = nowLearn;
		mNextLearnKnowledges = nextLearn;
		mEndLearnKnowledges = endLearn;
		mHolidayLearnKnowledges = freeLearn;
	}

	public void setMissionKnowledges(KnowledgePointListItem mMissionKnowledges) {
		this.mMissionKnowledges = mMissionKnowledges;
	}

	public KnowledgePointListItem getMissionKnowledges() {
		return mMissionKnowledges;
	}

	public ArrayList<LearnKnowledgeInfo> getNowLearnKnowledges() {
		return mNowLearnKnowledges;
	}

	public ArrayList<LearnKnowledgeInfo> getNextLearnKnowledges() {
		return mNextLearnKnowledges;
	}

	public ArrayList<LearnKnowledgeInfo> getEndLearnKnowledges() {
		return mEndLearnKnowledges;
	}

	public ArrayList<LearnKnowledgeInfo> getHolidayLearnKnowledges() {
		return mHolidayLearnKnowledges;
	}

	public String getKnowledgeDetailDesc() {
		return mKnowledgeDetailDesc;
	}

	public void setKnowledgeDetailDesc(String knowledgeDetailDesc) {
		this.mKnowledgeDetailDesc = knowledgeDetailDesc;
	}

	/**
	 * One knowledge point: the code as given in the JSON, and only the last segment of its
	 * >>-separated name path.
	 */
	public static class LearnKnowledgeInfo {
		private String mKnowledgeCode;
		private String mKnowledgeName;

		public LearnKnowledgeInfo(String code, String name) {
			mKnowledgeCode = code;
			mKnowledgeName = name;
		}

		public String getKnowledgeCode() {
			return mKnowledgeCode;
		}

		public String getKnowledgeName() {
			return mKnowledgeName;
		}

	}

	/**
	 * Each parse method takes the whole JSON text, not the knowledgeGetDetail object, and builds a
	 * fresh list, so the order in which createFromJson calls them does not change the result.
	 */
	private static class JsonParser {

		private static String TAG = "LearnKnowledgeInfo.JsonParser";

		/**
		 * Returns null, not an empty array, when knowledgeGetDetail or the named array is missing
		 * or not of that type; callers then skip their loop and return an empty list.
		 */
		private static JSONArray optDetailArray(JSONObject root, String name) {
			JSONObject detail = root.optJSONObject("knowledgeGetDetail");
			return detail == null ? null : detail.optJSONArray(name);
		}

		/**
		 * Unlike the other three methods this one lets JSONException escape, so a text that does
		 * not parse or an entry lacking code or name makes createFromJson throw instead of
		 * returning partial data.
		 */
		public static ArrayList<LearnKnowledgeInfo> getNowLearnInfos(String data)
				throws JSONException {

			ArrayList<LearnKnowledgeInfo> ret = new ArrayList<LearnKnowledgeInfo>();
			JSONObject root = new JSONObject(data);
			JSONArray nowArray = optDetailArray(root, "easy2learn");
			if (nowArray != null) {
				for (int i = 0; i < nowArray.length(); i++) {
					JSONObject object = nowArray.getJSONObject(i);
					String code = object
							.getString("code");
					// Keeps only the last segment of the path: a name of X>>Y>>Z becomes Z, and a
					// name with no >> is kept whole.
					String ss[] = object.getString(
							"name").split(
							">>");
					String name = ss[ss.length - 1];
					ret.add(new LearnKnowledgeInfo(code, name));
				}
			}

			return ret;
		}

		public static ArrayList<LearnKnowledgeInfo> getNextLearnInfos(
				String data) {
			ArrayList<LearnKnowledgeInfo> ret = new ArrayList<LearnKnowledgeInfo>();
			// A JSONException here is swallowed, so the list holds the entries parsed before the
			// failing one, or none if the text itself does not parse.
			try {
				JSONObject root = new JSONObject(data);

				JSONArray nowArray = optDetailArray(root, "next2learn");
				if (nowArray != null) {
					for (int i = 0; i < nowArray.length(); i++) {
						JSONObject object = nowArray.getJSONObject(i);
						String code = object
								.getString("code");
						String ss[] = object.getString(
								"name")
								.split(">>");
						String name = ss[ss.length - 1];
						ret.add(new LearnKnowledgeInfo(code, name));
					}
				}
			} catch (JSONException e) {
			}
			return ret;
		}

		public static ArrayList<LearnKnowledgeInfo> getEndLearnInfos(
				String data) {
			ArrayList<LearnKnowledgeInfo> ret = new ArrayList<LearnKnowledgeInfo>();
			try {
				JSONObject root = new JSONObject(data);

				JSONArray nowArray = optDetailArray(root, "end2learn");
				if (nowArray != null) {
					for (int i = 0; i < nowArray.length(); i++) {
						JSONObject object = nowArray.getJSONObject(i);
						String code = object
								.getString("code");
						String ss[] = object.getString(
								"name")
								.split(">>");
						String name = ss[ss.length - 1];
						ret.add(new LearnKnowledgeInfo(code, name));
					}
				}
			} catch (JSONException e) {

			}

			return ret;
		}

		public static ArrayList<LearnKnowledgeInfo> getHolidayLearnInfos(
				String data) {
			ArrayList<LearnKnowledgeInfo> ret = new ArrayList<LearnKnowledgeInfo>();
			try {
				JSONObject root = new JSONObject(data);

				// free2learn feeds the holiday list that ends up in mHolidayLearnKnowledges.
				JSONArray nowArray = optDetailArray(root, "free2learn");
				if (nowArray != null) {
					for (int i = 0; i < nowArray.length(); i++) {
						JSONObject object = nowArray.getJSONObject(i);
						String code = object
								.getString("code");
						String ss[] = object.getString(
								"name")
								.split(">>");
						String name = ss[ss.length - 1];
						ret.add(new LearnKnowledgeInfo(code, name));
					}
				}
			} catch (JSONException e) {
			}
			return ret;
		}

	}

	/**
	 * Builds a sample with three free2learn and three easy2learn entries and no next2learn or
	 * end2learn arrays, so the next and end lists come back empty; it returns null only if the
	 * fixed text fails to parse.
	 */
	public static LearnKnowledgeData getExampleLearnKnowledgeData() {
		LearnKnowledgeData exampleData = null;
		try {
			exampleData = LearnKnowledgeData
					.createFromJson("{"
							+ "\"knowledgeGetDetail\":{"
							+ "\"free2learn\": [{"
							+ "\"code\": \"010549000004000\","
							+ "\"name\": \"基础知识及语言表达>>辨析并修改病句>>病句——搭配不当\"},"
							+ "{"
							+ "\"code\": \"010549000004003\","
							+ "\"name\": \"基础知识及语言表达>>辨析并修改病句>>病句——结构混乱\"},"
							+ "{"
							+ "\"code\": \"010549000004005\","
							+ "\"name\": \"基础知识及语言表达>>辨析并修改病句>>病句——表意不明\"}],"
							+ "\"easy2learn\": [{"
							+ "\"code\": \"010549000000\","
							+ "\"name\": \"基础知识及语言表达>>字音\"},"
							+ "{"
							+ "\"code\": \"010549000002\","
							+ "\"name\": \"基础知识及语言表达>>标点符号\"},"
							+ "{"
							+ "\"code\": \"010549000003\","
							+ "\"name\": \"基础知识及语言表达>>词语（包括熟语）\"}]"
							+ "},"
							+ "\"knowledgeDetailDesc\": "
							+ "\"这些知识点很容易就能掌握，不需要花费太多时间。"
							+ "能够迅速帮助孩子获得成就感。推荐优先学习。"
							+ "以下内容建议有余力的时候再学，或者假期集中补习。因为这部分的学习内容都已经告一段落，"
							+ "对下一阶段学习没什么影响，也不属于下一阶段的考查重点。学会合理分配学习时间和学习"
							+ "精力也是提高成绩的重要保证。\"}");
		} catch (JSONException e) {
		}
		return exampleData;
	}

	/**
	 * 学习内容解析
	 */
	public static LearnKnowledgeData createFromJson(String data)
			throws JSONException {
		// Parsing here first means an invalid text throws before any list is built; the
		// description is read from the top level, outside knowledgeGetDetail.
		JSONObject object = new JSONObject(data);
		String knowledgeDetailDesc = object
				.optString("knowledgeDetailDesc");
		// getNowLearnInfos is the only call here that can throw; the other three return empty or
		// partial lists on bad input.
		ArrayList<LearnKnowledgeInfo> nowLearn = JsonParser
				.getNowLearnInfos(data);
		ArrayList<LearnKnowledgeInfo> nextLearn = JsonParser
				.getNextLearnInfos(data);
		ArrayList<LearnKnowledgeInfo> endLearn = JsonParser
				.getEndLearnInfos(data);
		ArrayList<LearnKnowledgeInfo> holidayLearn = JsonParser
				.getHolidayLearnInfos(data);
		LearnKnowledgeData ret = new LearnKnowledgeData(nowLearn, nextLearn,
				endLearn, holidayLearn);
		ret.setKnowledgeDetailDesc(knowledgeDetailDesc);
		return ret;
	}

}
