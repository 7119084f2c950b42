package com.iflytek.elpmobile.smartlearning.mission;

import android.content.DialogInterface;

/** "Give up the challenge?" answered yes: the screen closes. */
public class ChallengeConfirmListener implements DialogInterface.OnClickListener {
    private final MissionPassActivity activity;

    public ChallengeConfirmListener(MissionPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
