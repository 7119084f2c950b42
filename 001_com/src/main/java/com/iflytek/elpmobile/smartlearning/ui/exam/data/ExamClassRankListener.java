package com.iflytek.elpmobile.smartlearning.ui.exam.data;

/** Receives where the whole exam's marks were lost (the lost-score chart). */
public interface ExamClassRankListener {
    void onQueryLostScoreInfoSuccess(DifficultyChartData data, LostScoreDetail detail, LostScoreDifficulty difficulty);
    void onQueryLostScoreInfoFailed(int errCode, String error);
}
