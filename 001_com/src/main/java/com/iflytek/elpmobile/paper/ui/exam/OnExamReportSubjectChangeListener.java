/*
 * Callback interface that receives a subject name through onSubjectChange.
 */
package com.iflytek.elpmobile.paper.ui.exam;

public interface OnExamReportSubjectChangeListener {
	public void onSubjectChange(String subjectName);
}
