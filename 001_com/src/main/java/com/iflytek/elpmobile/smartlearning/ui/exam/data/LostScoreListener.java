package com.iflytek.elpmobile.smartlearning.ui.exam.data;

public interface LostScoreListener {

    void onQueryLostScoreInfoSuccess(DifficultyChartData lostScoreInfo, LostScoreDetail lostScoreDetail, LostScoreDifficulty lostScoreDifficulty);

    void onQueryLostScoreInfoFailed(int errorCode, String error);

    void onQueryLostScoreInfoNewSuccess(LostScoreReport lostScoreReport);

    void onQueryLostScoreInfoNewFailed(int errorCode, String error);
}
