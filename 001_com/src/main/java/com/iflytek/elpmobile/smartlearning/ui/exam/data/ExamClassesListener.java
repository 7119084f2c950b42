package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** Receives one class's average total score, for the class comparison. */
public interface ExamClassesListener {
    void onQueryExamClassRankSuccess(ClassCompare classCompare);
    void onQueryExamClassRankFailed(int errCode, String error);
}
