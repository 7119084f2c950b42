package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamSubjectSummaryListener {
    default void onQueryExamSubjectSummarySuccess(ExamSubjectSummary examSubjectSummary) {
    }
    default void onQueryExamSubjectSummaryFailed(int errCode, String error) {
    }
}
