package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface ExamLayoutHelper {
    void onQueryLostScoreInfoSuccess(DifficultyChartData data, LostScoreDetail detail, LostScoreDifficulty difficulty);
    void onQueryLostScoreInfoFailed(int errCode, String error);
}
