/*
 * Carries one exam's summary for display: identifiers, times, the total score and its formatted
 * text, per-subject scores and a set of flags. It can be shown as a popup item, labelled by exam
 * name, and can be serialized. The two sort methods order subject scores with
 * SubjectScoreComparator or with a HighestSubjectComparator built from highestSubject, chosen by
 * two CommonUserInfo checks. One sorts a filtered copy, the other sorts the stored list in place.
 */
package com.iflytek.elpmobile.paper.grade.http.bean;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.PopupWidgets;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.utils.HighestSubjectComparator;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;
import com.iflytek.elpmobile.paper.utils.SubjectScoreComparator;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TSubjectInfor implements PopupWidgets.PopupItem, Serializable {

	/**
	 * Fixed so serialized instances stay readable while the class keeps the same fields;
	 * serializing also needs the subject entries and the forbid flags to be serializable.
	 */
	private static final long serialVersionUID = -2907360957548871915L;
	private long examCreateDateTime = 0;
	private long examPublishTime = 0;
	private String examId = "";
	private String examName = "";
	private String examType = "";
	private boolean isFinal = false;
	/**
	 * Starts at 0 while scoreStr starts empty, so the score text is blank until setScore or
	 * setScoreStr is called.
	 */
	private float score = 0f;
	/**
	 * Null until set; it is passed as it stands to HighestSubjectComparator.
	 */
	private String highestSubject;
	private String scoreStr = "";
	private float fullScore;
	/**
	 * Starts empty rather than null, so both sort methods work before setSubjectScores is called.
	 */
	private List<SSubjectInfor> subjectScores = new ArrayList<SSubjectInfor>();

	private boolean isHomeWork; // 是否是作业

	private boolean showHomeWorkAnalysis = false; // 显示作业分析

	private boolean showExportOfflineReport = false;

	private boolean newType = false;

	private boolean hasExamReport = false;

	private boolean hasScore = false; // 是否有成绩

	private boolean isSinged;//是否签到

	private boolean isThreeOrX;

	/**
	 * Starts as a fresh object, so the getter returns non-null unless the setter is given null.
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
	 * 排除全科后返回排序后的科目成绩列表
	 */
	public List<SSubjectInfor> getSortSubjectScoresWithoutTotalScore() {
		List<SSubjectInfor> list = new ArrayList<SSubjectInfor>();
		for (SSubjectInfor subject : subjectScores) {
			// Drops the 全科 (all subjects) entry so only single subjects remain; TextUtils.equals
			// also copes with a null subject name.
			if (!TextUtils.equals(subject.getSubjectName(), "全科")) {
				list.add(subject);
			}
		}

		// Either CommonUserInfo check picks SubjectScoreComparator; only when both are false is
		// the list ordered around highestSubject.
		if (CommonUserInfo.isScoreSortMode() || CommonUserInfo.isScoreSortRole()) {
			Collections.sort(list, new SubjectScoreComparator());
		} else {
			Collections.sort(list, new HighestSubjectComparator(
					getHighestSubject()));
		}

		return list;
	}

	/**
	 * Unlike the method above, this keeps the 全科 entry and sorts subjectScores itself, so the
	 * order seen through getSubjectScores and by any other holder of that list changes too.
	 */
	public List<SSubjectInfor> getSortSubjectScores() {
		if (CommonUserInfo.isScoreSortMode() || CommonUserInfo.isScoreSortRole()) {
			Collections.sort(subjectScores, new SubjectScoreComparator());
		} else {
			Collections.sort(subjectScores, new HighestSubjectComparator(
					getHighestSubject()));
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
		// Keeps the text in step with the number by formatting it here; a later setScoreStr call
		// overrides that text.
		this.setScoreStr(ScoreFormatter.formatScore(score));
	}

	public String getScoreStr() {
		return scoreStr;
	}

	public void setScoreStr(String scoreStr) {
		this.scoreStr = scoreStr;
	}

	public List<SSubjectInfor> getSubjectScores() {
		return subjectScores;
	}

	/**
	 * Stores the given list itself, not a copy, so the sort methods reorder the caller's list; a
	 * null list makes both of them throw.
	 */
	public void setSubjectScores(List<SSubjectInfor> subjectScores) {
		this.subjectScores = subjectScores;
	}

	public String getHighestSubject() {
		return highestSubject;
	}

	public void setHighestSubject(String highestSubject) {
		this.highestSubject = highestSubject;

	}

	@Override
	public String getPopValue() {
		// The exam name is the label shown for this item in the popup.
		return examName;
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
