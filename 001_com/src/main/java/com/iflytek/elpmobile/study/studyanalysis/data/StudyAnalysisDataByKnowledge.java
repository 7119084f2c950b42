/*
 * Holds one knowledge point's name, code, answer counts, correct ratio and a location tag marking
 * where it sits in its group. fromJson turns a response object with "known" and "unkown" arrays
 * into one flat list of these objects, reading name and code from each entry's nested "knowledge"
 * object and the counts from its nested "statistics" object. Each entry is tagged good* or bad* by
 * the array it came from, and top, middle, bottom or only by its index within that array, so the
 * first, inner, last and sole row of each group can be told apart.
 */
package com.iflytek.elpmobile.study.studyanalysis.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习分析页面-按知识点的数据
 * 
 */
public class StudyAnalysisDataByKnowledge {
	/**
	 * Tags a row by its group, mastered (good) or not (bad), and by its place in that group: sole
	 * row, first, inner or last; fromJson sets it from the row's index.
	 */
	public enum KnowledgeLocationState {
		goodonly, goodtop, goodmiddle, goodbottom, badonly, badtop, badmiddle, badbottom
	}

	private String knowledgeName;// 知识点名称
	private String knowledgeCode;// 知识点code
	private int correctCount;// 知识点正确题数
	private int incorrectCount;// 知识点错误题数
	/**
	 * Counts and ratio are stored as given; nothing in this class ties totalCount to correctCount
	 * + incorrectCount or recomputes ratio from them.
	 */
	private double ratio;// 知识点正确率
	private int totalCount;// 知识点总题数
	private KnowledgeLocationState location;// 知识点所在位置

	public StudyAnalysisDataByKnowledge() {

	}

	/**
	 * 按知识点的数据对象的构造方法
	 * 
	 * @param knowledgeName
	 *            知识点名称
	 * @param knowledgeCode
	 *            知识点code
	 * @param correctCount
	 *            正确题数
	 * @param incorrectCount
	 *            错误题数
	 * @param ratio
	 *            正确率
	 * @param totalCount
	 *            总题数
	 * @param location
	 *            知识点所在位置
	 */
	public StudyAnalysisDataByKnowledge(String knowledgeName, String knowledgeCode, int correctCount,
			int incorrectCount, double ratio, int totalCount, KnowledgeLocationState location) {
		this.knowledgeName = knowledgeName;
		this.knowledgeCode = knowledgeCode;
		this.correctCount = correctCount;
		this.incorrectCount = incorrectCount;
		this.ratio = ratio;
		this.totalCount = totalCount;
		this.location = location;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public int getIncorrectCount() {
		return incorrectCount;
	}

	public void setIncorrectCount(int incorrectCount) {
		this.incorrectCount = incorrectCount;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getKnowledgeName() {
		return knowledgeName;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public String getKnowledgeCode() {
		return knowledgeCode;
	}

	public void setKnowledgeCode(String knowledgeCode) {
		this.knowledgeCode = knowledgeCode;
	}

	public KnowledgeLocationState getLocation() {
		return location;
	}

	public void setLocation(KnowledgeLocationState location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "StudyAnalysisDataByKnowledge [knowledgeName=" + knowledgeName + ", knowledgeCode=" + knowledgeCode
				+ ", correctCount=" + correctCount + ", incorrectCount=" + incorrectCount + ", ratio=" + ratio
				+ ", totalCount=" + totalCount + ", location=" + location + "]";
	}

	/**
	 * Returns null for a null argument or when both arrays are empty; otherwise a new list with
	 * every "known" entry before every "unkown" entry, each group in array order. A missing key or
	 * wrong type inside any entry makes the org.json getters throw JSONException, and no partial
	 * list is returned.
	 */
	public static List<StudyAnalysisDataByKnowledge> fromJson(JSONObject jsonObj) throws JSONException {
		if (jsonObj == null) {
			return null;
		}

		List<StudyAnalysisDataByKnowledge> res = null;

		// getJSONArray throws JSONException rather than returning null when the key is absent, so
		// both keys must be present even when one of the arrays is empty.
		JSONArray goodJsonArray = jsonObj.getJSONArray("known");
		JSONArray badJsonArray = jsonObj.getJSONArray("unkown");
		if ((goodJsonArray == null || goodJsonArray.length() == 0)
				&& (badJsonArray == null || badJsonArray.length() == 0)) {
			return null;
		}

		res = new ArrayList<StudyAnalysisDataByKnowledge>();

		// If only one array has entries, the loop over the empty one runs zero times.
		for (int i = 0; i < goodJsonArray.length(); i++) {
			StudyAnalysisDataByKnowledge instance = new StudyAnalysisDataByKnowledge();

			JSONObject instanceJsonObj = goodJsonArray.getJSONObject(i);

			JSONObject knowledgeInfo = instanceJsonObj.getJSONObject("knowledge");
			instance.setKnowledgeName(knowledgeInfo.getString("name"));
			instance.setKnowledgeCode(knowledgeInfo.getString("code"));

			JSONObject statisticInfo = instanceJsonObj.getJSONObject("statistics");
			instance.setCorrectCount(statisticInfo.getInt("correctCount"));
			instance.setIncorrectCount(statisticInfo.getInt("incorrectCount"));
			instance.setRatio(statisticInfo.getDouble("ratio"));
			instance.setTotalCount(statisticInfo.getInt("totalCount"));

			// Location comes from the index within this array alone: with three entries, i=0 gives
			// goodtop, i=1 goodmiddle and i=2 goodbottom; with two, goodtop then goodbottom and no
			// middle.
			if (goodJsonArray.length() == 1) {// 只有一个掌握类型知识点
				instance.setLocation(KnowledgeLocationState.goodonly);
			} else {
				if (i == 0) {// 掌握类型开始处知识点
					instance.setLocation(KnowledgeLocationState.goodtop);
				} else {
					if (i == goodJsonArray.length() - 1) {// 掌握类型结束处知识点
						instance.setLocation(KnowledgeLocationState.goodbottom);
					} else {
						instance.setLocation(KnowledgeLocationState.goodmiddle);
					}
				}
			}

			res.add(instance);
		}

		// Unmastered entries are parsed exactly like mastered ones and indexed from zero again, so
		// their bad* tags do not depend on how many known entries came before them.
		for (int i = 0; i < badJsonArray.length(); i++) {
			StudyAnalysisDataByKnowledge instance = new StudyAnalysisDataByKnowledge();

			JSONObject instanceJsonObj = badJsonArray.getJSONObject(i);

			JSONObject knowledgeInfo = instanceJsonObj.getJSONObject("knowledge");
			instance.setKnowledgeName(knowledgeInfo.getString("name"));
			instance.setKnowledgeCode(knowledgeInfo.getString("code"));

			JSONObject statisticInfo = instanceJsonObj.getJSONObject("statistics");
			instance.setCorrectCount(statisticInfo.getInt("correctCount"));
			instance.setIncorrectCount(statisticInfo.getInt("incorrectCount"));
			instance.setRatio(statisticInfo.getDouble("ratio"));
			instance.setTotalCount(statisticInfo.getInt("totalCount"));

			if (badJsonArray.length() == 1) {// 只有一个未掌握类型知识点
				instance.setLocation(KnowledgeLocationState.badonly);
			} else {
				if (i == 0) {// 未掌握类型开始处知识点
					instance.setLocation(KnowledgeLocationState.badtop);
				} else {
					if (i == badJsonArray.length() - 1) {// 未掌握类型结束处知识点
						instance.setLocation(KnowledgeLocationState.badbottom);
					} else {
						instance.setLocation(KnowledgeLocationState.badmiddle);
					}
				}
			}

			res.add(instance);
		}

		return res;
	}

}
