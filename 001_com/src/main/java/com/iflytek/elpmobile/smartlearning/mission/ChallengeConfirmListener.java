package com.iflytek.elpmobile.smartlearning.mission;

import android.view.View;

public class ChallengeConfirmListener implements View.OnClickListener {
    public ChallengeConfirmListener(MissionPassActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
