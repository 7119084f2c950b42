package com.iflytek.elpmobile.smartlearning.ranking;

public class RankingDialog {
    public RankingDialog(MissionRankingActivity arg0) {
    }

    public void dismiss() {
    }

    public void show() {
    }
    public void setOnDismissListener(RankingDialogDismissListener arg0) {
    }
}
