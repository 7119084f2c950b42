package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamTotalScoreListener {
    void onQueryExamScoreLevelSuccess(ExamScoreLevel level);
    void onQueryExamScoreLevelFailed(int errCode, String error);
}
