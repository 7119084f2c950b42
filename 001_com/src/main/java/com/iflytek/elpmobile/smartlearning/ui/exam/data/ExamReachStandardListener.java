package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamReachStandardListener {
    void onQueryExamClassRankSuccess(ClassCompare classCompare);
    void onQueryExamClassRankFailed(int errCode, String error);
}
