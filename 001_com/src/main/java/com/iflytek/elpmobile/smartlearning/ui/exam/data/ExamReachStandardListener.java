package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** Receives the marks each subject reached (its score against the excellent, good and pass lines). */
public interface ExamReachStandardListener {
    void onQueryExamScoreLevelSuccess(ExamScoreLevel level);
    void onQueryExamScoreLevelFailed(int errCode, String error);
}
