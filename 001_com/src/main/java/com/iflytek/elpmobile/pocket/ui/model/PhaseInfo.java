/*
 * Extends the base study bean with the list of grades offered in one school phase.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * 学段信息
 */
public class PhaseInfo extends BaseBeanStudyInfo {
	private List<GradeInfo> courseGrades;

	public List<GradeInfo> getCourseGrades() {
		return courseGrades;
	}

	public void setCourseGrades(List<GradeInfo> courseGrades) {
		this.courseGrades = courseGrades;
	}

}
