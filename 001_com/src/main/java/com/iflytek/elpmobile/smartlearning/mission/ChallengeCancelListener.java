package com.iflytek.elpmobile.smartlearning.mission;

import android.content.DialogInterface;

/** "Give up the challenge?" answered no: the challenge goes on. */
public class ChallengeCancelListener implements DialogInterface.OnClickListener {
    public ChallengeCancelListener(MissionPassActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
