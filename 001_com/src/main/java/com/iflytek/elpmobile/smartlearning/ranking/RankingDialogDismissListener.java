package com.iflytek.elpmobile.smartlearning.ranking;

import android.content.DialogInterface;

/** The rules dialog closed: the screen no longer holds it. */
public class RankingDialogDismissListener implements DialogInterface.OnDismissListener {
    private final MissionRankingActivity activity;

    public RankingDialogDismissListener(MissionRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.rankingDialog = null;
    }
}
