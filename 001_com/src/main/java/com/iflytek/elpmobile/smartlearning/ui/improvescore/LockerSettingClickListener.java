package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

public class LockerSettingClickListener implements View.OnClickListener {
    public LockerSettingClickListener(ImproveScoreFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
