/*
 * Holds one knowledge point's name, code and answer statistics, and builds a list of them from a
 * JSON object. parseKnowledgeList reads the "known" and "unkown" arrays and copies each entry's
 * knowledge and statistics fields into a new item. It tags each item with its place inside its own
 * group, so a list row can tell the sole, first, middle and last items of the mastered and
 * unmastered groups apart. Mastered items always precede unmastered ones in the returned list.
 * Fields are set only by the parser; the two sets of getters return the same values under
 * different names.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个知识点的对错情况
 * 
 */
public final class StudyAnalysisDataByKnowledge {
	
//	item在列表中的位置状态
	public enum KnowledgeLocationState {
//		掌握的只有一个
		goodonly, 
//		掌握的第一个
		goodtop, 
		/**
		 * Any mastered item that is neither first nor last, which only occurs when the group has
		 * three or more items.
		 */
		goodmiddle, 
		goodbottom,
//		未掌握的只有一个
		badonly, 
//		未掌握的第一个
		badtop, 
		/**
		 * Any unmastered item between the first and the last of its group.
		 */
		badmiddle, 
		badbottom
	}
	
//	知识点名字
	private String knowledgeName;
	
//	知识点代码
	private String knowledgeCode;
	
//	正确数量
	private int correctCount;
	
//	错误数量
	private int incorrectCount;
	
//	正确率
	private double ratio;
	
//	总数量
	private int totalCount;
	
//	在列表中的位置状态
	private KnowledgeLocationState location;

	/**
	 * Each getter returns the value copied from the entry's "statistics" or "knowledge" object
	 * during parsing.
	 */
	public final int getCorrectCount() {
		return correctCount;
	}

	public final int getIncorrectCount() {
		return incorrectCount;
	}

	public final double getRatio() {
		return ratio;
	}

	public final String getKnowledgeName() {
		return knowledgeName;
	}

	public final String getKnowledgeCode() {
		return knowledgeCode;
	}

	public final KnowledgeLocationState getLocation() {
		return location;
	}

	// The names the knowledge row (StudyAnalysisKnowledgeInfoView) reads the same values by.
	public final int getGoodCount() {
		return correctCount;
	}

	public final int getBadCount() {
		return incorrectCount;
	}

	public final double getGoodRate() {
		return ratio;
	}

	public final KnowledgeLocationState getLocationState() {
		return location;
	}

	public final String getKnowledgeId() {
		return knowledgeCode;
	}

	@Override
	public final String toString() {
		// totalCount is stored by the parser but read only here.
		return "StudyAnalysisDataByKnowledge [knowledgeName=" + knowledgeName
				+ ", knowledgeCode=" + knowledgeCode + ", correctCount="
				+ correctCount + ", incorrectCount=" + incorrectCount
				+ ", ratio=" + ratio + ", totalCount=" + totalCount
				+ ", location=" + location + "]";
	}

	/**
	 * 解析json数据生成一个列表
	 * 
	 * @param knowledgeArray
	 * @return 知识点列表，没有数据时为null
	 */
	public  static List<StudyAnalysisDataByKnowledge> parseKnowledgeList(JSONObject knowledgeArray) throws JSONException {
		// Stays null when the object is null or both arrays are empty, so callers must check for
		// null rather than for an empty list.
		List<StudyAnalysisDataByKnowledge> knowledgeList = null;
		if (knowledgeArray != null) {
			// org.json's getJSONArray throws JSONException when a key is missing or is not an
			// array, so both keys must be present even when one group has no items.
			JSONArray goodknows = knowledgeArray.getJSONArray("known");
			JSONArray badknows = knowledgeArray.getJSONArray("unkown");
			// A list is created as soon as either group has an entry, so a result may hold only
			// mastered or only unmastered items.
			if((goodknows != null && goodknows.length() != 0) || (badknows != null && badknows.length() != 0)){
				knowledgeList = new ArrayList<StudyAnalysisDataByKnowledge>();
				// 掌握的
				for (int i = 0; i < goodknows.length(); i++) {
					StudyAnalysisDataByKnowledge knowledge = new StudyAnalysisDataByKnowledge();
					JSONObject knowledgeObject = goodknows.getJSONObject(i);
					JSONObject knowledgeChildObject = knowledgeObject.getJSONObject("knowledge");
					knowledge.knowledgeName = knowledgeChildObject.getString("name");
					knowledge.knowledgeCode = knowledgeChildObject.getString("code");
					JSONObject statisticsObject = knowledgeObject.getJSONObject("statistics");
					knowledge.correctCount = statisticsObject.getInt("correctCount");
					knowledge.incorrectCount = statisticsObject.getInt("incorrectCount");
					knowledge.ratio = statisticsObject.getDouble("ratio");
					knowledge.totalCount = statisticsObject.getInt("totalCount");
					// Position tag for a group of size n: n == 1 gives only, index 0 gives top,
					// index n - 1 gives bottom, and anything else gives middle. For n = 3 the tags
					// are top, middle, bottom; for n = 2 they are top, bottom.
					if(goodknows.length() == 1){
						knowledge.location = KnowledgeLocationState.goodonly;
					}else if(i == 0){
						knowledge.location = KnowledgeLocationState.goodtop;
					}else if(i == goodknows.length() - 1){
						knowledge.location = KnowledgeLocationState.goodbottom;
					}else{
						knowledge.location = KnowledgeLocationState.goodmiddle;
					}
					knowledgeList.add(knowledge);
				}
				// 未掌握的
				for (int i = 0; i < badknows.length(); i++) {
					StudyAnalysisDataByKnowledge knowledge = new StudyAnalysisDataByKnowledge();
					JSONObject knowledgeObject = badknows.getJSONObject(i);
					JSONObject knowledgeChildObject = knowledgeObject.getJSONObject("knowledge");
					knowledge.knowledgeName = knowledgeChildObject.getString("name");
					knowledge.knowledgeCode = knowledgeChildObject.getString("code");
					JSONObject statisticsObject = knowledgeObject.getJSONObject("statistics");
					knowledge.correctCount = statisticsObject.getInt("correctCount");
					knowledge.incorrectCount = statisticsObject.getInt("incorrectCount");
					knowledge.ratio = statisticsObject.getDouble("ratio");
					knowledge.totalCount = statisticsObject.getInt("totalCount");
					// Same tagging as the mastered loop, measured against the unmastered array's
					// own length.
					if(badknows.length() == 1){
						knowledge.location = KnowledgeLocationState.badonly;
					}else if(i == 0){
						knowledge.location = KnowledgeLocationState.badtop;
					}else if(i == badknows.length() - 1){
						knowledge.location = KnowledgeLocationState.badbottom;
					}else{
						knowledge.location = KnowledgeLocationState.badmiddle;
					}
					knowledgeList.add(knowledge);
				}
			}
			
		}
		return knowledgeList;
	}

}
