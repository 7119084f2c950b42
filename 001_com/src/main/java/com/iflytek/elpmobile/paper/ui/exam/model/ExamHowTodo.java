/*
 * Holds the advice shown for an exam: a list of lagging-subject entries, a bottom summary text and
 * a full-mark flag, each behind a plain getter and setter. A static helper builds a fixed sample
 * instance.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.ArrayList;
import java.util.List;

public class ExamHowTodo {

	private List<LagBehindSubject> mlagSubjects;
	
	/**
	 * Read and written through getBottomSummary and setBottomSummary, not through accessors named
	 * after the field.
	 */
	private String mSummary;
	
	private boolean isFullMark;

	public List<LagBehindSubject> getMlagSubjects() {
		return mlagSubjects;
	}

	public void setMlagSubjects(List<LagBehindSubject> mlagSubjects) {
		this.mlagSubjects = mlagSubjects;
	}
	
	public String getBottomSummary() {
		return mSummary;
	}

	
	public void setBottomSummary(String mSummary) {
		this.mSummary = mSummary;
	}	
	
	public boolean isFullMark() {
		return isFullMark;
	}

	public void setFullMark(boolean isFullMark) {
		this.isFullMark = isFullMark;
	}

	//测试用
	public static ExamHowTodo getExampleExamHowToDoData() {
		
		// Two sample subjects, scored 104 and 67, go into the list in that order; the full-mark
		// flag keeps its default false.
		LagBehindSubject lagBehindSubject = new LagBehindSubject();
		lagBehindSubject.setScore(104);
		lagBehindSubject.setSubjectAnalysis(",这次考试不错,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
		lagBehindSubject.setSubjectName("英语");
		lagBehindSubject.setSubjectLevel("优秀");
		
		LagBehindSubject lagBehindSubject1 = new LagBehindSubject();
		lagBehindSubject1.setScore(67);
		lagBehindSubject1.setSubjectName("物理");
		lagBehindSubject1.setSubjectAnalysis(",这科成绩不行,孩子在知识的记忆背诵方面功夫不够，建议在这方面多努力。");
		lagBehindSubject1.setSubjectLevel("合格");
		
		List<LagBehindSubject> mlagSubjects = new ArrayList<LagBehindSubject>();
		mlagSubjects.add(lagBehindSubject);
		mlagSubjects.add(lagBehindSubject1);
		
		ExamHowTodo examHowTodo = new ExamHowTodo();
		examHowTodo.setMlagSubjects(mlagSubjects);
		examHowTodo.setBottomSummary("在中等题上丢分最多。中等题主要考查知识的全面性，理科方面主要是易混概念、巧妙解法等，文科方面主要是材料简单分析和论述等，理科多做经典类型题，提高熟练度，文科多了解下答题套路。是比较有帮助的。");
		
		return examHowTodo;
		
	}

	
}
