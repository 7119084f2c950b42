/*
 * Turns a server rank-trend response into per-exam series of class, grade and union beat ratios,
 * with their exam dates and ids, plus the latest known class, grade and union head counts.
 * parseExamRankHistory builds local lists, clamps each ratio through handleRatio and hands the
 * lists to the setters, so the getters return those same list objects. The class, grade, date and
 * id lists share one index per exam. The union ratios and union dates form a separate pair that
 * can be shorter. A static sample builder fills the same fields without parsing.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamRankHistory extends AllSubjectExamQueryBaseModel {

	/**
	 * Indexed the same as mGradeBeatRatios, mExamDateTimes and mExamIds, with one entry per parsed
	 * exam.
	 */
	private ArrayList<Integer> mClassBeatRatios;
	private ArrayList<Integer> mGradeBeatRatios;
	/**
	 * Only exams that reported a union ratio add an entry here, so this list lines up with
	 * mUnionExamDateTimes rather than with the class list.
	 */
	private ArrayList<Integer> mEntranceBeatRatios;
	private ArrayList<Long> mExamDateTimes;
	private ArrayList<Long> mUnionExamDateTimes;
	private ArrayList<String> mExamIds;
	private int classTotalNum;
	private int gradeTotalNum;
	private int unionTotalNum;
	/**
	 * Set to true by the parser as soon as any exam carries a union ratio.
	 */
	private boolean mHasUnionExam = false;

	
	public ArrayList<Long> getmUnionExamDateTimes() {
		return mUnionExamDateTimes;
	}

	
	public void setmUnionExamDateTimes(ArrayList<Long> mExamDateTimes) {
		this.mUnionExamDateTimes = mExamDateTimes;
	}

	public boolean isHasUnionExam() {
		return mHasUnionExam;
	}

	public void setHasUnionExam(boolean hasUnionExam) {
		this.mHasUnionExam = hasUnionExam;
	}

	public ArrayList<Integer> getEntranceBeatRatios() {

		return mEntranceBeatRatios;
	}

	public void setEntranceBeatRatios(ArrayList<Integer> mEntranceBeratRatios) {
		this.mEntranceBeatRatios = mEntranceBeratRatios;
	}

	public ArrayList<Integer> getClassBeatRatios() {
		return mClassBeatRatios;
	}

	public void setClassBeatRatios(ArrayList<Integer> mClassBeratRatios) {
		this.mClassBeatRatios = mClassBeratRatios;
	}

	public ArrayList<Integer> getGradeBeatRatios() {
		return mGradeBeatRatios;
	}

	public void setGradeBeatRatios(ArrayList<Integer> mGradeBeratRatios) {
		this.mGradeBeatRatios = mGradeBeratRatios;
	}
	
	public ArrayList<Long> getmExamDateTimes() {
		return mExamDateTimes;
	}

	public void setmExamDateTimes(ArrayList<Long> mExamDateTimes) {
		this.mExamDateTimes = mExamDateTimes;
	}


	/**
	 * Clamps a ratio for display. Negatives become -30, exactly 100 becomes 99, anything above 100
	 * becomes 130, and 0 to 99 pass through unchanged. For example, a missing class ratio is read
	 * as -1 and comes out as -30.
	 */
	private static Integer handleRatio(Integer cr){
		if(cr < 0){
			cr = -30; //-30表示没有数据
		}else if(cr == 100){
			cr = 99; 
		}else if(cr > 100){
			cr = 130;
		}
		return cr;
	}

	public int getClassTotalNum() {
		return classTotalNum;
	}

	public void setClassTotalNum(int classTotalNum) {
		this.classTotalNum = classTotalNum;
	}

	public int getGradeTotalNum() {
		return gradeTotalNum;
	}

	public void setGradeTotalNum(int gradeTotalNum) {
		this.gradeTotalNum = gradeTotalNum;
	}
	
	public int getUnionTotalNum() {
		return unionTotalNum;
	}

	public void setUnionTotalNum(int unionTotalNum) {
		this.unionTotalNum = unionTotalNum;
	}
	

	public static ExamRankHistory parseExamRankHistory(JSONObject jsonObject,String currentExamId) throws JSONException {
		ExamRankHistory examRankHistory = new ExamRankHistory();
		// The key is read as spelled. A missing block or an empty list yields null rather than an
		// empty history.
		JSONObject changeTrendInfo = jsonObject.optJSONObject("changTrendInfo");
		if (changeTrendInfo == null)
			return null;
		
		JSONArray jsonArray = changeTrendInfo.optJSONArray("list");
		if (jsonArray == null || jsonArray.length() == 0){
			return null;
		}
		
		ArrayList<Integer> classRatios = new ArrayList<Integer>();
		ArrayList<Integer> gradeRatios = new ArrayList<Integer>();
		ArrayList<Integer> entranceRatios = new ArrayList<Integer>();
		ArrayList<String> mExamIds = new ArrayList<String>();
		ArrayList<Long> mExamDateTimes = new ArrayList<Long>();
		ArrayList<Long> mUnionExamDateTimes = new ArrayList<Long>();
		for (int i = 0; i < jsonArray.length(); i++) {
			if(jsonArray.optString(i) == null || "null".equals(jsonArray.optString(i))){
				// 后台可能返回null字串，跳过
				continue;
			}
			JSONObject jObject = jsonArray.optJSONObject(i);
			// Missing ratios default to -1. Class and grade ratios then clamp to -30, but a union
			// ratio of exactly -1 counts as absent and adds to neither union list.
			Integer classRatio = jObject.optInt("classRatio", -1);
			Integer gradeRatio = jObject.optInt("gradeRatio", -1);
			Integer unionRatio = jObject.optInt("unionRatio", -1);
			classRatio = handleRatio(classRatio);
			gradeRatio = handleRatio(gradeRatio);
			if(unionRatio != -1) {
				examRankHistory.setHasUnionExam(true);
				unionRatio = handleRatio(unionRatio);
				entranceRatios.add(unionRatio);
				
				Long examDateTimeUnion = jObject.optLong("examDateTime", -1);
				mUnionExamDateTimes.add(examDateTimeUnion);
			}
			classRatios.add(classRatio);
			gradeRatios.add(gradeRatio);
			Long examDateTime = jObject.optLong("examDateTime", -1);
			mExamDateTimes.add(examDateTime);
			String examId = jObject.optString("examId");
			mExamIds.add(examId);
			// Stops after the entry whose id equals currentExamId, so later exams are dropped. If
			// the id never appears, every entry is kept.
			if(mExamIds.contains(currentExamId)){
				break;
			}
		}
		
		
		examRankHistory.setClassBeatRatios(classRatios);
		examRankHistory.setGradeBeatRatios(gradeRatios);
		examRankHistory.setEntranceBeatRatios(entranceRatios);
		examRankHistory.setmExamIds(mExamIds);
		examRankHistory.setmExamDateTimes(mExamDateTimes);
		examRankHistory.setmUnionExamDateTimes(mUnionExamDateTimes);
		
		Integer classTotalNum = -1;
		Integer gradeTotalNum = -1;
		Integer unionTotalNum = -1;
		// Scans the whole array from its last entry back, past the point where the first loop
		// stopped, and keeps for each total the first value that is not -1. For example, class
		// totals of 30 at index 2 and 31 at index 4 give 31. A total found in no entry stays -1.
		for(int i = jsonArray.length() - 1; i >=0 ; --i){
			JSONObject jObject = jsonArray.optJSONObject(i);
			if(jObject == null){
				continue;
			}
			if(classTotalNum == -1){
				classTotalNum = jObject.optInt("classTotalNum", -1);
			}
			if(gradeTotalNum == -1){
				gradeTotalNum = jObject.optInt("gradeTotalNum", -1);
			}
			if(unionTotalNum == -1){
				unionTotalNum = jObject.optInt("unionTotalNum", -1);
			}
		}
		
		examRankHistory.setClassTotalNum(classTotalNum);
		examRankHistory.setGradeTotalNum(gradeTotalNum);
		examRankHistory.setUnionTotalNum(unionTotalNum);
		return examRankHistory;
	}

	
	/**
	 * Builds five aligned sample entries through the setters, so handleRatio never runs and the
	 * grade value 100 stays 100. Exam ids and union dates stay null, and the union flag stays
	 * false.
	 */
	static ExamRankHistory getExampleRankHistory(){
		
		ExamRankHistory examRankHistory = new ExamRankHistory();
		ArrayList<Integer> classRatios = new ArrayList<Integer>();
		classRatios.addAll(Arrays.asList(10,20,80,99,40));
		
		ArrayList<Integer> gradeRatios = new ArrayList<Integer>();
		gradeRatios.addAll(Arrays.asList(70,60,80,42,100));
		
		ArrayList<Integer> entranceRatios = new ArrayList<Integer>();
		entranceRatios.addAll(Arrays.asList(0,40,80,55,40));
		
		
		examRankHistory.setClassBeatRatios(classRatios);
		examRankHistory.setGradeBeatRatios(gradeRatios);
		examRankHistory.setEntranceBeatRatios(entranceRatios);
		
		ArrayList<Long> mExamDateTimes = new ArrayList<Long>();
		mExamDateTimes.addAll(Arrays.asList(1436154721000l,1436154721000l,1436154721000l,1436154721000l,1436154721000l));
		examRankHistory.setmExamDateTimes(mExamDateTimes);
		examRankHistory.setClassTotalNum(25);
		examRankHistory.setGradeTotalNum(156);
		examRankHistory.setUnionTotalNum(658);
		
		return examRankHistory;
		
	}

	
	public ArrayList<String> getmExamIds() {
		return mExamIds;
	}

	
	public void setmExamIds(ArrayList<String> mExamIds) {
		this.mExamIds = mExamIds;
	}
	
}
