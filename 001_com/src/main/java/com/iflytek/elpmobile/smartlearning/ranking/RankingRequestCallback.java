package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingRequestCallback {
    public RankingRequestCallback(MissionRankingActivity arg0, int arg1, int arg2) {
    }
}
