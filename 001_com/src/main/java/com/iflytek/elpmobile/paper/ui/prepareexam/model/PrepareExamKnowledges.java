/*
 * Turns a JSON reply into three lists of knowledge points grouped by mastery and gives
 * null-tolerant access to them. parsePrepareExamKnowledgesFromJson reads the good, normal and poor
 * arrays through parseKnowledgeListFromJson, which builds one PrepareExamKnowledge per element and
 * trims each name with getLastKnowledgeName. Any JSONException, including one thrown while reading
 * a single element, makes the whole parse return null rather than a partly filled object.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepareExamKnowledges {
	/**
	 * A list here is null, never empty, when its JSON array was missing or held no elements; the
	 * size getters below turn that null into 0.
	 */
	private List<PrepareExamKnowledge> mLowScoreRateKnowledges;
	private List<PrepareExamKnowledge> mNormalScoreRateKnowledges;
	private List<PrepareExamKnowledge> mHighScoreRateKnowledges;
	
	public List<PrepareExamKnowledge> getLowScoreRateKnowledges() {
		return mLowScoreRateKnowledges;
	}

	public void setLowScoreRateKnowledges(List<PrepareExamKnowledge> mLowScoreRateKnowledges) {
		this.mLowScoreRateKnowledges = mLowScoreRateKnowledges;
	}

	public List<PrepareExamKnowledge> getNormalScoreRateKnowledges() {
		return mNormalScoreRateKnowledges;
	}

	public void setNormalScoreRateKnowledges(List<PrepareExamKnowledge> mNormalScoreRateKnowledges) {
		this.mNormalScoreRateKnowledges = mNormalScoreRateKnowledges;
	}

	public List<PrepareExamKnowledge> getHighScoreRateKnowledges() {
		return mHighScoreRateKnowledges;
	}

	public void setHighScoreRateKnowledges(List<PrepareExamKnowledge> mHighScoreRateKnowledges) {
		this.mHighScoreRateKnowledges = mHighScoreRateKnowledges;
	}

	public int getLowScoreRateKnowledgeSize() {
		return mLowScoreRateKnowledges != null ? mLowScoreRateKnowledges.size() : 0;
	}
	
	public int getNormalScoreRateKnowledgeSize() {
		return mNormalScoreRateKnowledges != null ? mNormalScoreRateKnowledges.size() : 0;
	}
	
	public int getHighScoreRateKnowledgeSize() {
		return mHighScoreRateKnowledges != null ? mHighScoreRateKnowledges.size() : 0;
	}
	
	public static PrepareExamKnowledges parsePrepareExamKnowledgesFromJson(String result) {
		PrepareExamKnowledges knowledges = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			knowledges = new PrepareExamKnowledges();
			// The JSON names map to the fields by mastery: goodKnowledgeList to high,
			// normalKnowledgeList to normal and poorKnowledgeList to low. optJSONArray yields null
			// for an absent or non-array key, and parseKnowledgeListFromJson passes that on as a
			// null list.
			knowledges.setHighScoreRateKnowledges(parseKnowledgeListFromJson(jsonObject.optJSONArray("goodKnowledgeList")));
			knowledges.setNormalScoreRateKnowledges(parseKnowledgeListFromJson(jsonObject.optJSONArray("normalKnowledgeList")));
			knowledges.setLowScoreRateKnowledges(parseKnowledgeListFromJson(jsonObject.optJSONArray("poorKnowledgeList")));
		} catch (JSONException e) {
			e.printStackTrace();
			knowledges = null;
		}
		return knowledges;
	}
	
	private static List<PrepareExamKnowledge> parseKnowledgeListFromJson(JSONArray jsonArray) throws JSONException {
		List<PrepareExamKnowledge> knowledges = null;
		// Null and empty arrays both give null, not an empty list.
		if (jsonArray == null || jsonArray.length() <= 0) {
			return null;
		}
		knowledges = new ArrayList<PrepareExamKnowledge>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			// getJSONObject, getString and getInt throw on a missing key or a value they cannot
			// convert; the exception leaves this method and discards every list parsed so far.
			JSONObject object = jsonArray.getJSONObject(i);
			PrepareExamKnowledge knowledge = new PrepareExamKnowledge();
			knowledge.setKnowledgeCode(object.getString("code"));
			knowledge.setKnowledgeName(getLastKnowledgeName(object.getString("name")));
			knowledge.setScoreRate(object.getInt("userMasterRate"));
			knowledge.setClassScoreRate(object.getInt("classMasterRate"));
			knowledge.setTotalScore(object.getInt("totalScore"));
			knowledges.add(knowledge);
		}
		return knowledges;
	}
	
	private static String getLastKnowledgeName(String name) {
		// Keeps only the text after the last ">>" separator, so "A>>B>>C" becomes "C"; a name
		// without the separator is returned whole.
		String[] names = name.split(">>");
		return names[names.length - 1];
	}
	
	/**
	 * 考前专项的知识点
	 */
    public static class PrepareExamKnowledge implements Serializable {
		private static final long serialVersionUID = 4547908760995583975L;

		private String mKnowledgeCode;
		
		private String mKnowledgeName;
		
		private int mScoreRate; // 正确率
		
		private int mClassScoreRate; // 班级掌握率
		
		private int mTotalScore; // 涉及总分
		
		public String getKnowledgeCode() {
			return mKnowledgeCode;
		}
		public void setKnowledgeCode(String mKnowledgeCode) {
			this.mKnowledgeCode = mKnowledgeCode;
		}
		public String getKnowledgeName() {
			return mKnowledgeName;
		}
		public void setKnowledgeName(String mKnowledgeName) {
			this.mKnowledgeName = mKnowledgeName;
		}
		public int getScoreRate() {
			return mScoreRate;
		}
		public void setScoreRate(int mScoreRate) {
			this.mScoreRate = mScoreRate;
		}
		public int getClassScoreRate() {
			return mClassScoreRate;
		}
		public void setClassScoreRate(int mClassScoreRate) {
			this.mClassScoreRate = mClassScoreRate;
		}
		public int getTotalScore() {
			return mTotalScore;
		}
		public void setTotalScore(int mTotalScore) {
			this.mTotalScore = mTotalScore;
		}
    }
}
