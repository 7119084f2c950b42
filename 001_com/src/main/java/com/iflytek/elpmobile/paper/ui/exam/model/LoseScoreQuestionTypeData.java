/*
 * Parses question-type lost-score JSON, read from the lostScoreOfTopicType array, into
 * QuestionTypeScoreInfo items. The items are ordered by largest lost-score ratio. createFromJson
 * reads the array twice: once to build the items and once to sum lostScoreValue into a total text.
 * It then adds the topicTypeTipDesc summary and the exam name the caller passes in. Parse errors
 * are logged and give an empty list, a null summary or a partial total.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 题型失分数据 */
public class LoseScoreQuestionTypeData implements Serializable{
	
	private static final long serialVersionUID = -979435401711196183L;
	
	/**
	 * Ordered by the truncated integer ratio, largest first.
	 */
	private ArrayList<QuestionTypeScoreInfo> mInfos;
	/**
	 * Sum of all lostScoreValue entries as text, without a trailing ".0".
	 */
	private String mTotalLostScore;
	private String mSecondLineSummary;
	private String mExamName;

	/**
	 * 使用json构造LoseScoreQuestionTypeData对象
	 * @param json json源
	 * @param examName 考试名称
	 */
	public static LoseScoreQuestionTypeData createFromJson(String json, String examName){
		ArrayList<QuestionTypeScoreInfo> infos = JsonParser.getInfos(json);
		// The sort is stable, so types whose ratios truncate to the same integer keep their order
		// from the JSON array.
		Collections.sort(infos, new SortByLargerLostScorePercent());
		
		String totalLostScore = JsonParser.getTotalLostScore(json);
		String summary = JsonParser.getSummary(json);
		return new LoseScoreQuestionTypeData(infos, totalLostScore, examName, summary);
	}
	
	private LoseScoreQuestionTypeData(ArrayList<QuestionTypeScoreInfo> infos, String totalLostScore, String examName, String summary){
		mInfos = infos;
		mTotalLostScore = totalLostScore;
		mExamName = examName;
		mSecondLineSummary = summary;
	}
	
	/** 获取QuestionTypeScoreInfo列表 */
	public ArrayList<QuestionTypeScoreInfo> getInfos(){
		return mInfos;
	}
	
	/** 获取总失分 */
	public String getTotalLostScore(){
		return mTotalLostScore;
	}
	
	/** 获取考试名称 */
	public String getExamName(){
		return mExamName;
	}
	
	/** 获取总结信息 */
	public String getSecondLineSummary(){
		return mSecondLineSummary;
	}
	
	private static ArrayList<QuestionTypeScoreInfo> getTestInfos(){
		ArrayList<QuestionTypeScoreInfo> infos = new ArrayList<LoseScoreQuestionTypeData.QuestionTypeScoreInfo>();
		infos.add(new QuestionTypeScoreInfo("计算应用类题目", "60", "20"));
		infos.add(new QuestionTypeScoreInfo("实验探究类题目", "22", "20"));
		infos.add(new QuestionTypeScoreInfo("分析解答类题目", "10", "23"));
		infos.add(new QuestionTypeScoreInfo("基础识记类题目", "4", "45"));
		infos.add(new QuestionTypeScoreInfo("其他题目", "4", "45"));
		return infos;
	}
	
	/** LoseScoreQuestionTypeData解析类 */
	private static class JsonParser{
		
		private static String TAG = "LoseScoreQuestionTypeData.JsonParser";
		
		public static String getSummary(String json){
			// Stays null when the text does not parse or has no topicTypeTipDesc.
			String summary = null;
			try{
				JSONObject result = new JSONObject(json);
				summary = result.getString("topicTypeTipDesc");
			}catch(JSONException e){
				Log.e(TAG, "getSummary JSONException: " + e);
			}
			return summary;
		}
		
		/** 获取总失分 */
		public static String getTotalLostScore(String json){
			float total = 0;
			try{
				JSONObject result = new JSONObject(json);
				JSONArray array = result.optJSONArray("lostScoreOfTopicType");
				if (array != null){
					for (int i = 0; i < array.length(); i++){
						JSONObject o = array.getJSONObject(i);
						// Only JSONException is caught, so a value that Float.parseFloat rejects
						// propagates to the caller.
						total += Float.parseFloat(o.getString("lostScoreValue"));
					}
				}
			}catch(JSONException e){
				Log.e(TAG, "getInfos getTotalLostScore: " + e);
			}
			
			// For example, 12.5 and 7.5 sum to 20.0, which prints as "20.0" and is cut to "20". A
			// missing array gives "0".
			String totalStr = String.valueOf(total);
			if (totalStr.endsWith(".0")){
				totalStr = totalStr.substring(0, totalStr.indexOf('.'));
			}
			return totalStr;
		}
		
		/** 获取QuestionTypeScoreInfo列表 */
		public static ArrayList<QuestionTypeScoreInfo> getInfos(String json){
			ArrayList<QuestionTypeScoreInfo> infos = new ArrayList<LoseScoreQuestionTypeData.QuestionTypeScoreInfo>();
			try{
				JSONObject result = new JSONObject(json);
				JSONArray array = result.optJSONArray("lostScoreOfTopicType");
				if (array != null){
					for (int i = 0; i < array.length(); i++){
						JSONObject o = array.getJSONObject(i);
						String type = o.getString("lostScoreTypeName");
						// The ratio text is stored unchanged except for the ".0" trim below.
						String percent = o.getString("lostScoreTypeRatio");
						String lostScore = o.getString("lostScoreValue");
						
						if (lostScore.contains(".")) {
							int substringLen = lostScore.indexOf('0');  
							lostScore = lostScore.substring(0, Math.max(substringLen, lostScore.length()));
						}
						// Whole ratios like "40.0" become "40". Other decimals are kept, and
						// getPercentInt drops their fraction for the sort.
						if (percent.contains(".0")) {
							// The match can be anywhere in the text, so "12.05" also becomes "12".
							percent = percent.substring(0, percent.indexOf('.'));
						}
						// Arguments go in constructor order: type, then ratio text, then score
						// text.
						infos.add(new QuestionTypeScoreInfo(type, percent, lostScore));
					}
				}
			}catch(JSONException e){
				Log.e(TAG, "getInfos JSONException: " + e);
			}
			return infos;
		}
	}
	
	/** QuestionTypeScore信息 */
	public static class QuestionTypeScoreInfo implements Serializable{
		
		private String mQuestionType;
		private String mLostScore;
		private String mPercent;
		
		/**
		 * The second parameter is the ratio text and the third is the score text, which is not the
		 * order of the fields.
		 */
		public QuestionTypeScoreInfo(String questionType, String lostScorePercent, String lostScore){
			mQuestionType = questionType;
			mPercent = lostScorePercent;
			mLostScore = lostScore;
		}
		
		/** 获取题型名称 */
		public String getQuestionType(){
			return mQuestionType;
		}
		
		/** 获取失分百分比 （以文字表示*/
		public String getPercent(){
			return mPercent;
		}
		
		/** 获取失分百分比 （以数字格式表示 */
		public int getPercentInt(){
			// The stored percent may be decimal text; its fraction is dropped.
			return (int) Float.parseFloat(mPercent);
		}
		
		/** 获取失分 */
		public float getLostScore(){
			// Parses on each call; non-numeric text throws NumberFormatException.
			return Float.parseFloat(mLostScore);
		}
	}
	
	/** 降序排列，失分大的排前 */
	private static class SortByLargerLostScorePercent implements Comparator<QuestionTypeScoreInfo>{
		@SuppressLint("UseValueOf")
		@Override
		public int compare(QuestionTypeScoreInfo lhs, QuestionTypeScoreInfo rhs){
			// Subtracting the truncated percents puts larger ratios first; 40.9 and 40.2 both
			// count as 40 and tie.
			return (rhs.getPercentInt() - lhs.getPercentInt());
		}
	}
}
