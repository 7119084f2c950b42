package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamSubjectSummaryListener {
    void onQueryExamSubjectSummarySuccess(ExamSubjectSummary examSubjectSummary);
    void onQueryExamSubjectSummaryFailed(int errCode, String error);
}
