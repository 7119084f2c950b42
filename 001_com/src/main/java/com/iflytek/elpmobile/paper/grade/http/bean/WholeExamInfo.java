/*
 * Models one exam: exam-level ids, times, total and full score, permission flags and a list of
 * per-subject SingleSubjectExamInfo results. setScore keeps scoreStr in step through
 * ExamInfoParser.formatScore, as the subject class does. Each time the two sorting methods run,
 * they choose a comparator from the current user's status in CommonUserInfo: SubjectTypeComparator
 * for an experience or formal VIP, otherwise SubjectInfoComparator built from highestSubject. As a
 * HeadDropDownPopWindow.PopItem, its pop value is the exam name.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.paper.utils.SubjectInfoComparator;
import com.iflytek.elpmobile.paper.utils.SubjectTypeComparator;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WholeExamInfo implements HeadDropDownPopWindow.PopItem, Serializable{

	private static final long serialVersionUID = -2907360957548871915L;

	private long examCreateDateTime = 0;

	private long examPublishTime = 0;

	private String examId = "";

	private String examName = "";
	
	private String examType = "";

	private boolean isFinal = false;
	
	private boolean isSinged;

	private float score = 0;

	private String scoreStr = "";
	
	private float fullScore;

	/**
	 * Starts as an empty list, so both sort methods work before any setter runs;
	 * getSortSubjectScores sorts whatever list is set here in place, so a replacement list must be
	 * non-null and allow element replacement.
	 */
	private List<SingleSubjectExamInfo> subjectScores = new ArrayList<SingleSubjectExamInfo>();

	private String highestSubject;
	
	private boolean showHomeWorkAnalysis = false;//是否显示作业分析
	
	private boolean showExportOfflineReport = false;
	
	private boolean newType = false;
	
	private boolean hasExamReport = false;
	
	private boolean hasScore = false;
	
	private boolean isThreeOrX;
	
	private boolean isHomeWork;
	
	/**
	 * Starts as a fresh CustomForbidDTO, so getForbidFlags is non-null unless a caller sets null.
	 */
	private CustomForbidDTO forbidFlags = new CustomForbidDTO();
	
	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public boolean isHasScore() {
		return hasScore;
	}

	public void setHasScore(boolean hasScore) {
		this.hasScore = hasScore;
	}

	public boolean isHomeWork() {
		return isHomeWork;
	}

	public void setHomeWork(boolean isHomeWork) {
		this.isHomeWork = isHomeWork;
	}

	public boolean isShowHomeWorkAnalysis() {
		return showHomeWorkAnalysis;
	}

	public void setShowHomeWorkAnalysis(boolean showHomeWorkAnalysis) {
		this.showHomeWorkAnalysis = showHomeWorkAnalysis;
	}

	/**
	 * Builds a new list and sorts only that, leaving subjectScores in its stored order. For stored
	 * subjects A, 全科 and B, it returns A and B in comparator order.
	 */
	public List<SingleSubjectExamInfo> getSortSubjectScoresWithoutTotalScore(){
		List<SingleSubjectExamInfo> subjectExamInfos = new ArrayList<SingleSubjectExamInfo>();
		for(SingleSubjectExamInfo info : subjectScores){
			// TextUtils.equals accepts null, so an entry with a null name is kept and does not
			// cause a throw.
			if(!TextUtils.equals(info.getSubjectName(), "全科")){
				subjectExamInfos.add(info);
			}
		}
		if(CommonUserInfo.isExperienceVip() || CommonUserInfo.isFormalVip()){
			Collections.sort(subjectExamInfos, new SubjectTypeComparator());
		}else{
			// highestSubject is passed as stored and is null if it was never set.
			Collections.sort(subjectExamInfos, new SubjectInfoComparator(getHighestSubject()));
		}
		return subjectExamInfos;
	}
	/**
	 * Unlike the method above, this sorts subjectScores itself and returns that same list, so the
	 * new order persists and is what getSubjectScores returns afterwards; the 全科 entry stays in.
	 */
	public List<SingleSubjectExamInfo> getSortSubjectScores(){
		if(CommonUserInfo.isExperienceVip() || CommonUserInfo.isFormalVip()){
			Collections.sort(subjectScores, new SubjectTypeComparator());
		}else{
			Collections.sort(subjectScores, new SubjectInfoComparator(getHighestSubject()));
		}
		return subjectScores;
	}
	
	
	public long getExamCreateDateTime() {
		return examCreateDateTime;
	}

	public void setExamCreateDateTime(long examCreateDateTime) {
		this.examCreateDateTime = examCreateDateTime;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
		// Overwrites any scoreStr set earlier, so set a custom string only after the score.
		setScoreStr(ExamInfoParser.formatScore(score));
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public List<SingleSubjectExamInfo> getSubjectScores() {
		return subjectScores;
	}

	public void setSubjectScores(List<SingleSubjectExamInfo> subjectScores) {
		this.subjectScores = subjectScores;
	}

	public String getHighestSubject() {
		return highestSubject;
	}

	public void setHighestSubject(String highestSubject) {
		this.highestSubject = highestSubject;
	}
	/**
	 * Returns examName, so the pop item's value changes whenever setExamName is called.
	 */
	@Override
	public String getPopValue() {
		return this.examName;
	}

	public long getExamPublishTime() {
		return examPublishTime;
	}

	public void setExamPublishTime(long examPublishTime) {
		this.examPublishTime = examPublishTime;
	}

	public boolean isSinged() {
		return isSinged;
	}

	public void setSinged(boolean isSinged) {
		this.isSinged = isSinged;
	}

	public CustomForbidDTO getForbidFlags() {
		return forbidFlags;
	}

	public void setForbidFlags(CustomForbidDTO forbidFlags) {
		this.forbidFlags = forbidFlags;
	}

	public boolean isThreeOrX() {
		return isThreeOrX;
	}

	public void setThreeOrX(boolean isThreeOrX) {
		this.isThreeOrX = isThreeOrX;
	}

	public float getFullScore() {
		return fullScore;
	}

	public void setFullScore(float fullScore) {
		this.fullScore = fullScore;
	}

	public boolean isShowExportOfflineReport() {
		return showExportOfflineReport;
	}

	public void setShowExportOfflineReport(boolean showExportOfflineReport) {
		this.showExportOfflineReport = showExportOfflineReport;
	}

	public boolean isNewType() {
		return newType;
	}

	public void setNewType(boolean newType) {
		this.newType = newType;
	}

	public boolean isHasExamReport() {
		return hasExamReport;
	}

	public void setHasExamReport(boolean hasExamReport) {
		this.hasExamReport = hasExamReport;
	}

}
