/*
 * Holds one student's exam results as a list of per-subject rows, and builds that list either from
 * server JSON or from fixed sample data. parseExamOutlineFromJson reads each subject row through
 * parseExamScoreFromJson and sorts the rows by the ExamScoreSubject order. It then uses the row
 * named 总分 to split neighbouring students' scores into higher and lower lists on every row. Views
 * read the rows one at a time or as parallel arrays whose index matches the list order. Each row
 * formats its numbers as text, a level or -- according to the CustomForbidDTO handed down by
 * setForbidFlags, with class, grade and entrance figures picked by ExamDataType.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamOutline {
	private String mExamId;
	private String mExamName;
	/**
	 * Starts as an empty list, but setScores may replace it with any list, including a fixed-size
	 * one from Arrays.asList. The array getters below read it directly, so it must be non-null
	 * when they run.
	 */
	private List<ExamScore> mScores = new ArrayList<ExamOutline.ExamScore>();
	private String mDragSubjects;
	private String mDragSubjectsDescription;
	
	/**
	 * Subject code of the total-score row in the sample data; the parsing code finds that row by
	 * its name 总分, not by this code.
	 */
	public final static String SUBJECT_CODE_TOTAL = "00";
	public String getExamId() {
		return mExamId;
	}
	public void setExamId(String mExamId) {
		this.mExamId = mExamId;
	}
	public String getExamName() {
		return mExamName;
	}
	public void setExamName(String examName) {
		this.mExamName = examName;
	}
	public void setScores(List<ExamScore> scores) {
		this.mScores = scores;
	}
	public List<ExamScore> getScores() {
		return mScores;
	}
	/**
	 * Hands the same CustomForbidDTO instance to every row, so a later change to that object shows
	 * in all rows. An empty list is left untouched.
	 */
	public void setForbidFlags(CustomForbidDTO forbidDTO){
		if(mScores != null && mScores.size() > 0){
			for(ExamScore score : mScores){
				score.setForbidFlags(forbidDTO);
			}
		}
	}
	/**
	 * Linear search that returns the first row whose subject code equals subjectCode, or null when
	 * no row matches or the list is empty.
	 */
	public ExamScore getScore(String subjectCode){
		if(mScores != null && mScores.size() > 0){
			for(ExamScore score : mScores){
				if(score.getSubjectCode().equals(subjectCode)){
					return score;
				}
			}
		}
		return null;
	}
	
	public String getDragSubjects() {
		return mDragSubjects;
	}
	public void setDragSubjects(String dragSubjects) {
		this.mDragSubjects = dragSubjects;
	}
	public String getDragSubjectsDescription() {
		return mDragSubjectsDescription;
	}
	public void setDragSubjectsDescription(String mDragSubjectsDescription) {
		this.mDragSubjectsDescription = mDragSubjectsDescription;
	}
	/**
	 * Each array getter below is parallel to mScores: index i always describes the row at position
	 * i, so charts can pair names with numbers by index. For parsed outlines that order is the
	 * ExamScoreSubject order.
	 */
	public String[] getSubjectNames(){
		String[] result = new String[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getSubjectName();
		}
		return result;
	}
	
	/**
	 * Widens each row's float percentage to double; each value is 100 minus the server ratio, as
	 * computed in calPosition.
	 */
	public double[] getPositions(ExamDataType type){
		double[] result = new double[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getPostion(type);
		}
		return result;
	}
	
	/**
	 * Text form per row, which can be --, a formatted percentage or a level label, depending on
	 * each row's own forbid flags.
	 */
	public String[] getPositionStrs(ExamDataType type){
		String[] result = new String[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getPostionStr(type);
		}
		return result;
	}
	
	/**
	 * Raw scores; forbid flags are not applied here.
	 */
	public float[] getMyScores(){
		float[] result = new float[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getScoreNumber();
		}
		return result;		
	}
	
	public float[] getHighestScores(ExamDataType type){
		float[] result = new float[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getHighestScoreNumber(type);
		}
		return result;	
	}
	
	/**
	 * A z-score stays 0 for any type whose zScore was missing or JSON null when parsed.
	 */
	public float[] getZScores(ExamDataType type){
		float[] result = new float[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getZScoreNumber(type);
		}
		return result;	
	}
	
	/**
	 * Averages were already rounded to two decimals during parsing.
	 */
	public float[] getAverageScores(ExamDataType type){
		float[] result = new float[mScores.size()];
		for(int i = 0; i < mScores.size(); i++){
			result[i] = mScores.get(i).getAverageScoreNumber(type);
		}
		return result;	
	}
	
	/**
	 * Takes the first row's standard score. After parsing, the first row is the 总分 row when one
	 * exists, because ExamScoreSubject lists it first. An empty list gives 0.
	 */
	public float getStandardScore(){
		return (mScores != null && mScores.size() > 0)? mScores.get(0).getStandardScoreNum() : 0;
	}
	
	/**
	 * 是否属于中考报告
	 * return true则属于中考报告
	 */
	public boolean isEntranceExam(){
		// Reads the first row only: a positive entrance highest score there counts as an entrance
		// exam, and an empty list gives false.
		List<ExamScore> mScores = getScores();
		return (mScores != null && mScores.size() > 0)? mScores.get(0).getHighestScoreNumber(ExamDataType.TypeEntrance) > 0 : false;
	}
	
	/**
	 * 是否属于中考
	 * @param mScores  成绩列表
	 * return true则属于中考
	 */
	public boolean isEntranceExamRunk(List<ExamScore> mScores){
		// Unlike isEntranceExam, this checks the list passed in rather than this outline's rows,
		// and it uses each row's unionRank flag. It returns true at the first flagged row and
		// false for null or empty input.
		boolean result = false;
		if(mScores != null && mScores.size() > 0){
				for(ExamScore score : mScores){
				if(score.isEntranceExam()){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads the participant count from the first row named 总分, and stays 0 when no such row exists
	 * or the list is null.
	 */
	public int getTotalNum(ExamDataType type){
		int totalNum = 0;
		if(mScores != null){
			for(ExamScore score : mScores){
				if("总分".equals(score.getSubjectName())){
					totalNum = score.getTotalNum(type);
					break;
				}
			}
		}
		return totalNum;
	}
	
	//从json数据中加载试卷分析
	public static ExamOutline parseExamOutlineFromJson(JSONObject ob) throws JSONException{
		// result stays null unless userExamData has at least one element, so callers must handle a
		// null outline.
		ExamOutline result = null;
		ExamOutline outline = new ExamOutline();
		// optString gives an empty string for an absent key, so these two texts are never null.
		outline.setDragSubjects(ob.optString("subjectIntroTitle"));
		outline.setDragSubjectsDescription(ob.optString("subjectIntroDesc"));
		// getJSONArray throws JSONException when userExamData is missing or is not an array, and
		// the exception propagates to the caller.
		JSONArray array = ob.getJSONArray("userExamData");
		if(array != null && array.length() > 0){
			List<ExamScore> scores = new ArrayList<ExamOutline.ExamScore>();
			ExamScore totalScore = null;
			for(int i = 0; i < array.length(); i++){
				JSONObject jrTemp = array.getJSONObject(i);
				// Each element carries the exam id and name, and each pass overwrites them, so the
				// last element's values are kept.
				outline.setExamId(jrTemp.getString("examId"));
				outline.setExamName(jrTemp.getString("examName"));
				ExamScore score = parseExamScoreFromJson(jrTemp);
				// The 总分 row is kept because its score decides which side each neighbour goes to
				// below. If several rows carry that name, the last one wins.
				if("总分".equals(score.getSubjectName())){
					totalScore = score;
				}
				scores.add(score);
			}
			// Sorting here fixes the order that every parallel-array getter returns. Rows whose
			// names are not in ExamScoreSubject go to the end in their input order, since
			// Collections.sort is stable.
			Collections.sort(scores, new ExamScoreComparitor());
			outline.setScores(scores);
			
			// Without a 总分 row no neighbour lists are built at all, so isHasNearScore stays false
			// for every row. Each of the three lists is optional and fills only its own
			// ExamDataType slot.
			if(totalScore != null){
				JSONArray jAray_class = ob.optJSONArray("nearByUserClassScoreList");
				JSONArray jAray_grade = ob.optJSONArray("nearByUserGradeScoreList");
				JSONArray jAray_entrance = ob.optJSONArray("nearByUserUnionScoreList");
				if(jAray_class != null){
					parseNearScoreList(jAray_class, totalScore.getScoreNumber(), scores, ExamDataType.TypeClass);
				}
				if(jAray_grade != null){
					parseNearScoreList(jAray_grade, totalScore.getScoreNumber(), scores, ExamDataType.TypeGrade);
				}
				if(jAray_entrance != null){
					parseNearScoreList(jAray_entrance, totalScore.getScoreNumber(), scores, ExamDataType.TypeEntrance);
				}
			}				
			
			result = outline;
		}
		return result;
	}
	
	//解析临近分数信息
	private static void parseNearScoreList(JSONArray jAray, float myScore, List<ExamScore> scores, ExamDataType type) throws JSONException{
		// Each neighbour is placed on one side for all subjects at once, by comparing myScore with
		// that neighbour's 总分 (0 if absent). Equal or lower totals go to the lower lists and
		// higher totals to the higher lists. Example: with my total 605 and neighbours totalling
		// 600 and 610, the first neighbour's subject scores go to every row's lower list and the
		// second's to every row's higher list.
		if(jAray != null){
			for(int i = 0; i < jAray.length(); i++){
				JSONObject jo = jAray.getJSONObject(i);
				// getJSONArray throws when a neighbour has no examScoreList, which ends the whole
				// parse with a JSONException.
				JSONArray jsNearScores = jo.getJSONArray("examScoreList");
				HashMap<String, Double> mapNearScore = parseNearScoreMap(jsNearScores);
				double nearTotalScore = 0;
				if(mapNearScore.containsKey("总分")){
					nearTotalScore = mapNearScore.get("总分");
				}
				for(int k = 0; k < scores.size(); k++){
					ExamScore tempScore = scores.get(k);
					// A subject the neighbour has no score for is recorded as 0, so each list on
					// that side gains one entry per neighbour.
					double tempNearScore = 0;
					if(mapNearScore.containsKey(tempScore.getSubjectName())){
						tempNearScore = mapNearScore.get(tempScore.getSubjectName());
					}
					if(myScore >= nearTotalScore){
						List<Float> list = tempScore.getLowerScores(type);
						if(list == null){
							list = new ArrayList<Float>();							
						}
						// Inserting at index 0 leaves each list in the reverse of the JSON order:
						// neighbours A then B end up as [B, A]. The list must be growable, because
						// add on a fixed-size list from Arrays.asList throws.
						list.add(0, (float)tempNearScore);
						// Storing the list back is needed when it was just created; for an
						// existing list it reassigns the same object.
						tempScore.setLowerScores(list, type);
					}else{
						List<Float> list = tempScore.getHigherScores(type);
						if(list == null){
							list = new ArrayList<Float>();							
						}
						list.add(0, (float)tempNearScore);
						tempScore.setHigherScores(list, type);
					}
				}
			}				
		}
	}
	
	private static HashMap<String, Double> parseNearScoreMap(JSONArray jsNearScores) throws JSONException{
		// Maps subject name to score. A repeated subject name keeps the later score, and getString
		// or getDouble throw if an entry lacks a name or a numeric score.
		HashMap<String, Double> map = new HashMap<String, Double>();
		for(int i = 0; i < jsNearScores.length(); i++){
			map.put(jsNearScores.getJSONObject(i).getString("subjectName"), jsNearScores.getJSONObject(i).getDouble("score"));
		}
		return map;
	}
	
	public static ExamOutline parsePaperExamOutlineFromJson(JSONObject ob) throws JSONException{
		// Single-paper variant: userExamData is one object rather than an array, nothing is
		// sorted, no neighbour lists are built, and the result is never null.
		ExamOutline outline = new ExamOutline();
		JSONObject jrTemp = ob.getJSONObject("userExamData");
		outline.setExamId(jrTemp.getString("examId"));
		outline.setExamName(jrTemp.getString("examName"));
		ExamScore score = parseExamScoreFromJson(jrTemp);
		// Arrays.asList gives a fixed-size list, so adding to or removing from getScores() on this
		// outline throws UnsupportedOperationException.
		outline.setScores(Arrays.asList(new ExamScore[]{score}));
		return outline;
	}
	
	private static ExamScore parseExamScoreFromJson(JSONObject jo) throws JSONException{
		// Missing numeric keys read as NaN through optDouble and as 0 through optInt, so an absent
		// score or standardScore becomes Float.NaN.
		ExamScore score = new ExamScore();
		score.setPaperId(jo.optString("paperId"));
		score.setSubjectCode(jo.optString("subjectCode"));		
		score.setSubjectName(jo.optString("subjectName"));		
		score.setScore((float)jo.optDouble("score"));	
		score.setStandardScore((float)jo.optDouble("standardScore"));	
		// Each rank block is optional. When a block is absent, its fields keep their zero defaults
		// and the getters for that ExamDataType return 0.
		JSONObject joClass = jo.optJSONObject("classRank");
		if(joClass != null){
			// Rounds the average to two decimals: 87.456 becomes Math.round(8745.6) = 8746, then
			// 87.46. A missing avgScore gives NaN, which Math.round turns into 0.
			score.setClassAverageScore((float)(Math.round(joClass.optDouble("avgScore")* 100)/100F));
			score.setClassPosition(calPosition(joClass.optInt("rank"), joClass.optInt("totalNum"), joClass.optInt("ratio")));
			score.setClassRank(joClass.optInt("rank"));
			score.setClassHighestScore((float)joClass.optDouble("highScore"));  
			score.setClassTotalNum(joClass.optInt("totalNum"));
			// A JSON null comes back from optString as the text null and is skipped, which leaves
			// the z-score at 0. Any other text goes to Float.valueOf, which throws
			// NumberFormatException if it is not a number.
			String Zscore = joClass.optString("zScore");
			if(!Zscore.equals("null")){
				score.setClassZScore(Float.valueOf(Zscore));
			}
		}
		JSONObject joGrade = jo.optJSONObject("gradeRank");
		if(joGrade != null){
			score.setGradeAverageScore((float)(Math.round(joGrade.optDouble("avgScore")* 100)/100F));
			score.setGradePosition(calPosition(joGrade.optInt("rank"), joGrade.optInt("totalNum"), joGrade.optInt("ratio")));
			score.setGradeRank(joGrade.optInt("rank"));
			score.setGradeHighestScore((float)joGrade.optDouble("highScore")); 	
			score.setGradeTotalNum(joGrade.optInt("totalNum"));
			String Zscore = joGrade.optString("zScore");
			if(!Zscore.equals("null")){
				score.setGradeZScore(Float.valueOf(Zscore));
			}
		}
		JSONObject joEntrance = jo.optJSONObject("unionRank");
		if(joEntrance != null){
			// The presence of unionRank alone marks the row as an entrance exam, and
			// isEntranceExamRunk reads that flag. No entrance rank is stored, so getRank returns 0
			// for TypeEntrance.
			score.setEntranceExam(true);
			score.setEntranceAverageScore((float)(Math.round(joEntrance.optDouble("avgScore")* 100)/100F));
			score.setEntrancePosition(calPosition(joEntrance.optInt("rank"), joEntrance.optInt("totalNum"), joEntrance.optInt("ratio")));
			score.setEntranceHighestScore((float)joEntrance.optDouble("highScore")); 
			score.setEntranceTotalNum(joEntrance.optInt("totalNum"));
			String Zscore = joEntrance.optString("zScore");
			if(!Zscore.equals("null")){
				score.setEntranceZScore(Float.valueOf(Zscore));
			}
		}
		return score;
	}
	
	//计算排名百分比
	private static int calPosition(int myRank, int totalNum, int ratio){
		// The result is 100 minus ratio: ratio 30 gives 70, and a missing ratio, read as 0 by
		// optInt, gives 100.
		return 100 - ratio;
	}
	
	//生成示例数据
	public static ExamOutline createExampleOutline(){
		// Builds seven rows with fixed class and grade figures. They are not passed through
		// ExamScoreComparitor, so they keep the order given here.
		ExamOutline outline = new ExamOutline();
		ExamScore score = new ExamScore();
		score.setSubjectCode("00");
		score.setSubjectName("总分");
		score.setScore(138);
		score.setClassPosition(8);
		score.setClassAverageScore(116);
		score.setClassHighestScore(145);
		score.setGradePosition(0);
		score.setGradeAverageScore(101);
		score.setGradeHighestScore(148);
		// Near-score lists built with Arrays.asList are fixed-size, so parseNearScoreList's add(0,
		// ...) must never run on these sample rows.
		score.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		outline.setScores(Arrays.asList(new ExamScore[]{score}));
		
		ExamScore score1 = new ExamScore();
		score1.setSubjectCode("01");
		score1.setSubjectName("语文");
		score1.setScore(138);
		score1.setClassPosition(8);
		score1.setClassAverageScore(116);
		score1.setClassHighestScore(145);
		score1.setGradePosition(10);
		score1.setGradeAverageScore(101);
		score1.setGradeHighestScore(148);
		score1.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score1.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		
		ExamScore score2 =new ExamScore();
		score2.setSubjectCode("02");
		score2.setSubjectName("数学");
		score2.setScore(138);
		score2.setClassPosition(8);
		score2.setClassAverageScore(116);
		score2.setClassHighestScore(145);
		score2.setGradePosition(20);
		score2.setGradeAverageScore(101);
		score2.setGradeHighestScore(148);
		score2.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score2.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		
		ExamScore score3 =new ExamScore();
		score3.setSubjectCode("03");
		score3.setSubjectName("英语");
		score3.setScore(138);
		score3.setClassPosition(8);
		score3.setClassAverageScore(116);
		score3.setClassHighestScore(145);
		score3.setGradePosition(30);
		score3.setGradeAverageScore(101);
		score3.setGradeHighestScore(148);
		score3.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score3.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		
		ExamScore score4 =new ExamScore();
		score4.setSubjectCode("04");
		score4.setSubjectName("物理");
		score4.setScore(138);
		score4.setClassPosition(8);
		score4.setClassAverageScore(116);
		score4.setClassHighestScore(145);
		score4.setGradePosition(40);
		score4.setGradeAverageScore(101);
		score4.setGradeHighestScore(148);
		score4.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score4.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		
		ExamScore score5 =new ExamScore();
		score5.setSubjectCode("05");
		score5.setSubjectName("化学");
		score5.setScore(138);
		score5.setClassPosition(8);
		score5.setClassAverageScore(116);
		score5.setClassHighestScore(145);
		score5.setGradePosition(50);
		score5.setGradeAverageScore(101);
		score5.setGradeHighestScore(148);
		score5.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score5.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		
		ExamScore score6 =new ExamScore();
		score6.setSubjectCode("06");
		score6.setSubjectName("生物");
		score6.setScore(138);
		score6.setClassPosition(8);
		score6.setClassAverageScore(116);
		score6.setClassHighestScore(145);
		score6.setGradePosition(70);
		score6.setGradeAverageScore(101);
		score6.setGradeHighestScore(148);
		score6.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score6.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		
		outline.setScores(Arrays.asList(new ExamScore[]{score, score1, score2, score3, score4, score5, score6}));
		// Both texts are set to the same sample sentence.
		outline.setDragSubjects("语文、数学在拖总分的后腿");
		outline.setDragSubjectsDescription("语文、数学在拖总分的后腿");
		return outline;
	}
	
	public static ExamOutline createSingleExampleOutline(){
		// Single-subject sample with one 语文 row. It has no 总分 row, so getTotalNum returns 0, and
		// its entrance highest score is 0, so isEntranceExam is false.
		ExamOutline outline = new ExamOutline();
		ExamScore score1 = new ExamScore();
		score1.setSubjectCode("01");
		score1.setSubjectName("语文");
		score1.setScore(138);
		score1.setClassPosition(8);
		score1.setClassAverageScore(116);
		score1.setClassHighestScore(145);
		score1.setGradePosition(10);
		score1.setGradeAverageScore(101);
		score1.setGradeHighestScore(148);
		score1.setHigherScores(Arrays.asList(new Float[]{139f, 140f}), ExamDataType.TypeClass);
		score1.setHigherScores(Arrays.asList(new Float[]{139f, 140f, 141f}), ExamDataType.TypeGrade);
		outline.setScores(Arrays.asList(new ExamScore[]{score1}));
		return outline;
	}
	
	/**
	 * One subject's results, with class, grade and entrance figures kept in separate fields and
	 * chosen by ExamDataType in each per-type getter. Numeric getters return raw values, while
	 * string getters apply mForbidFlags to hide or convert them.
	 */
	public static class ExamScore{
		private String mSubjectCode;
		private String mSubjectName;
		private float mScore;
		private float mStandardScore;
		/**
		 * Positions are percentages from calPosition, that is, 100 minus the server ratio.
		 */
		private float mClassPosition;
		private int mClassRank;
		private float mGradePosition;
		private int mGradeRank;
		private float mEntrancePosition;
		private int mEntranceTotalNum;
		private float mClassAverageScore;
		private float mGradeAverageScore;
		private float mEntranceAverageScore;
		private float mClassHighestScore;
		private float mGradeHighestScore;
		private float mEntranceHighestScore;
		/**
		 * The neighbour lists stay null until parseNearScoreList or a setter fills them, so
		 * callers must handle null.
		 */
		private List<Float> mClassHigherScores;
		private List<Float> mGradeHigherScores;
		private List<Float> mEntranceHigherScores;
		private List<Float> mClassLowerScores;
		private List<Float> mGradeLowerScores;
		private List<Float> mEntranceLowerScores;
		private int mClassTotalNum;
		private int mGradeTotalNum;
		private String mPaperId;
		private boolean isEntranceExam;//中考
		private float mGradeZScore;
		private float mClassZScore;
		private float mEntranceZScore;
		/**
		 * Defaults to an empty CustomForbidDTO so the string getters work before setForbidFlags is
		 * called. The outline's setForbidFlags replaces it with one instance shared by all rows.
		 */
		private CustomForbidDTO mForbidFlags = new CustomForbidDTO();
		public String getScore() {
			String result;
			// When the score-to-level flag is set, a level derived from the score and the standard
			// score is shown instead of the number.
			if(!mForbidFlags.isUser_Score_To_Level()){
				result = ScoreFormatter.withoutPointZero(mScore);
			}else{
				result = ScoreFormatter.getScoreLevel(mScore, mStandardScore);
			}
			return result;
		}
		public float getScoreNumber() {
			return mScore;
		}
		public void setScore(float score) {
			this.mScore = score;
		}		
		/**
		 * A type not handled by the switch leaves 0; the other per-type getters follow the same
		 * pattern.
		 */
		public float getPostion(ExamDataType type) {
			float result = 0;
			switch (type) {
			case TypeClass:
				result = mClassPosition;
				break;
			case TypeGrade:
				result = mGradePosition;
				break;
			case TypeEntrance:
				result = mEntrancePosition;
				break;
			}
			return result;
		}
		
		public String getPostionStr(ExamDataType type){
			String result;
			// A forbidden rank shows as --. Otherwise the result is either the formatted
			// percentage followed by % or a level label derived from the same percentage.
			if(mForbidFlags.isForbidRank(type)){
				result = "--";
			}else{
				if(!mForbidFlags.isUser_Ratio_To_Level()){
					result = ScoreFormatter.withoutPointZero(getPostion(type)) + "%";
				}else{
					result = ScoreFormatter.getBeatPercentLevel(getPostion(type));
				}
			}
			return result;
		}
		
		public int getRank(ExamDataType type){
			int result = 0;
			switch (type) {
			case TypeClass:
				result = mClassRank;
				break;
			case TypeGrade:
				result = mGradeRank;
				break;
			case TypeEntrance:
				break;
			}
			return result;
		}
		
		public String getRankStr(ExamDataType type){
			String result;
			// Uses the same forbid check as getPostionStr, so rank and position are hidden
			// together for a given type.
			if(mForbidFlags.isForbidRank(type)){
				result = "--";
			}else{
				result = String.valueOf(getRank(type));
			}
			return result;
		}
		
		public void setClassPosition(float position) {
			this.mClassPosition = position;
		}
		public void setGradePosition(float position) {
			this.mGradePosition = position;
		}
		
		public int getClassRank() {
			return mClassRank;
		}
		public void setClassRank(int rank) {
			this.mClassRank = rank;
		}
		
		public int getGradeRank() {
			return mGradeRank;
		}
		public void setGradeRank(int rank) {
			this.mGradeRank = rank;
		}
		
		public void setEntrancePosition( float mEntrancePosition) {
			this.mEntrancePosition = mEntrancePosition;
		}

		public float getAverageScoreNumber(ExamDataType type){
		float result = 0;
		switch (type) {
		case TypeClass:
			result = mClassAverageScore;
			break;
		case TypeGrade:
			result = mGradeAverageScore;
			break;
		case TypeEntrance:
			result = mEntranceAverageScore;
			break;
		}
		return result;	
	}
		
		public void setClassAverageScore(float mClassAverageScore) {
			this.mClassAverageScore = mClassAverageScore;
		}
		public void setGradeAverageScore(float mGradeAverageScore) {
			this.mGradeAverageScore = mGradeAverageScore;
		}
		public void setEntranceAverageScore(float mEntranceAverageScore) {
			this.mEntranceAverageScore = mEntranceAverageScore;
		}
		
		public float getHighestScoreNumber(ExamDataType type){
			float result = 0;
			switch (type) {
			case TypeClass:
				result = mClassHighestScore;
				break;
			case TypeGrade:
				result = mGradeHighestScore;
				break;
			case TypeEntrance:
				result = mEntranceHighestScore;
				break;
			}
			return result;	
		}
		
		public float getZScoreNumber(ExamDataType type){
			float result = 0;
			switch (type) {
			case TypeClass:
				result = mClassZScore;
				break;
			case TypeGrade:
				result = mGradeZScore;
				break;
			case TypeEntrance:
				result = mEntranceZScore;
				break;
			}
			return result;	
		}
		
		public String getHighestScore(ExamDataType type) {
			String result;
			// Shows -- when the high score is forbidden for the type. Otherwise it shows a number
			// or a level against this row's standard score, following the same flag as getScore.
			if(mForbidFlags.isForbidHighScore(type)){
				result = "--";
			}else{
				float score = getHighestScoreNumber(type);
				if(!mForbidFlags.isUser_Score_To_Level()){
					result = ScoreFormatter.withoutPointZero(score);
				}else{
					result = ScoreFormatter.getScoreLevel(score, mStandardScore);
				}
			}
			
			return result;
		}
		
		public void setClassHighestScore(float mClassHighestScore) {
			this.mClassHighestScore = mClassHighestScore;
		}
		public void setGradeHighestScore(float mGradeHighestScore) {
			this.mGradeHighestScore = mGradeHighestScore;
		}
		public void setEntranceHighestScore(float mEntranceHighestScore) {
			this.mEntranceHighestScore = mEntranceHighestScore;
		}
		public int getTotalNum(ExamDataType type) {
			int result = 0 ;
			switch (type) {
			case TypeClass:
				result = mClassTotalNum;
				break;
			case TypeGrade:
				result = mGradeTotalNum;
				break;
			case TypeEntrance:
				result = mEntranceTotalNum;
				break;
			}
			return result;
		}
		public void setClassTotalNum(int mClassTotalNum) {
			this.mClassTotalNum = mClassTotalNum;
		}
		public void setGradeTotalNum(int mGradeTotalNum) {
			this.mGradeTotalNum = mGradeTotalNum;
		}
		public void setEntranceTotalNum( int mEntranceTotalNum) {
			this.mEntranceTotalNum = mEntranceTotalNum;
		}
		public String getSubjectCode() {
			return mSubjectCode;
		}
		public void setSubjectCode(String subjectCode) {
			this.mSubjectCode = subjectCode;
		}
		public String getSubjectName() {
			return mSubjectName;
		}
		public void setSubjectName(String subjectName) {
			this.mSubjectName = subjectName;
		}
		public String getPaperId() {
			return mPaperId;
		}
		public void setPaperId(String paperId) {
			this.mPaperId = paperId;
		}
		public String getStandardScore() {			
			return ScoreFormatter.withoutPointZero(mStandardScore);
		}
		public float getStandardScoreNum() {
			return mStandardScore;
		}
		public void setStandardScore(float standardScore) {
			this.mStandardScore = standardScore;
		}
		/**
		 * Returns the stored list itself rather than a copy, so parseNearScoreList changes it in
		 * place.
		 */
		public List<Float> getHigherScores(ExamDataType type) {
			List<Float> result = null;
			switch (type) {
			case TypeClass:
				result = mClassHigherScores;
				break;
			case TypeGrade:
				result = mGradeHigherScores;
				break;
			case TypeEntrance:
				result = mEntranceHigherScores;
				break;
			}
			return result;
		}
		public void setHigherScores(List<Float> nearHigherScore, ExamDataType type) {
			switch (type) {
			case TypeClass:
				mClassHigherScores = nearHigherScore;
				break;
			case TypeGrade:
				mGradeHigherScores = nearHigherScore;
				break;
			case TypeEntrance:
				mEntranceHigherScores = nearHigherScore;
				break;
			}
		}
		public List<Float> getLowerScores(ExamDataType type) {
			List<Float> result = null;
			switch (type) {
			case TypeClass:
				result = mClassLowerScores;
				break;
			case TypeGrade:
				result = mGradeLowerScores;
				break;
			case TypeEntrance:
				result = mEntranceLowerScores;
				break;
			}
			return result;
		}
		public void setLowerScores(List<Float> nearLowerScores, ExamDataType type) {
			switch (type) {
			case TypeClass:
				mClassLowerScores = nearLowerScores;
				break;
			case TypeGrade:
				mGradeLowerScores = nearLowerScores;
				break;
			case TypeEntrance:
				mEntranceLowerScores = nearLowerScores;
				break;
			}
		}
		public float getGradeZScore() {
			return mGradeZScore;
		}
		public void setGradeZScore(float GradeZScore) {
			this.mGradeZScore = GradeZScore;
		}
		public float getClassZScore() {
			return mClassZScore;
		}
		public void setClassZScore(float ClassZScore) {
			this.mClassZScore = ClassZScore;
		}
		public float getEntranceZScore() {
			return mEntranceZScore;
		}
		public void setEntranceZScore(float EntranceZScore) {
			this.mEntranceZScore = EntranceZScore;
		}
		/**
		 * True when either side holds at least one neighbour score for the type; the repeated
		 * getter calls only read fields.
		 */
		public boolean isHasNearScore(ExamDataType type){
			return ((getLowerScores(type) != null && getLowerScores(type).size() > 0) ||
					(getHigherScores(type) != null && getHigherScores(type).size() > 0))? true : false;
		}
		public boolean isEntranceExam() {
			return isEntranceExam;
		}
		public void setEntranceExam(boolean isEntranceExam) {
			this.isEntranceExam = isEntranceExam;
		}
		public void setForbidFlags(CustomForbidDTO forbidDTO){
			this.mForbidFlags = forbidDTO;
		}
		public CustomForbidDTO getForbidFlags(){
			return mForbidFlags;
		}
	}
	
	/**
	 * Orders rows by the position of their subject name in ExamScoreSubject. Subtracting the two
	 * ordinals cannot overflow, because ordinals are small non-negative numbers.
	 */
	private static class ExamScoreComparitor implements Comparator<ExamScore> {

		@Override
		public int compare(ExamScore lhs, ExamScore rhs) {
			return getOrdinal(lhs) - getOrdinal(rhs);
		}
		
		private int getOrdinal(ExamScore score){
			ExamScoreSubject subject;
			try{
				// valueOf throws IllegalArgumentException for an unknown name and
				// NullPointerException for null. Both are caught here and mapped to other, which
				// sorts last.
				subject = ExamScoreSubject.valueOf(score.getSubjectName());
			}catch (Exception e){
				subject = ExamScoreSubject.other;
			}
			return subject.ordinal();
		}
		
	}
	
	/**
	 * The constant order is the display order the comparator uses, and each constant name must
	 * match the server's subject name exactly. other must stay last to keep unknown subjects at
	 * the end.
	 */
	private static enum ExamScoreSubject{
		总分, 数学, 数学2, 语文, 语文2, 英语, 物理, 化学, 生物, 理综, 历史, 地理, 政治, 政治2, 文综, 科学, 信息技术, 社会思想品德, 历史与社会, other
		
	}
}
