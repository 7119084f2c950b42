package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingDialogDismissListener {
    public RankingDialogDismissListener(MissionRankingActivity arg0) {
    }
}
