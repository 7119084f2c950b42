package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingHeadViewListener {
    public RankingHeadViewListener(MissionRankingActivity arg0) {
    }
}
