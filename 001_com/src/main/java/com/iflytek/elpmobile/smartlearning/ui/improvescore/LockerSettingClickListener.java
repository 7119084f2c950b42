package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;

/** The lock-screen row: opens the lock-screen settings. */
public class LockerSettingClickListener implements View.OnClickListener {

    private final ImproveScoreFragment fragment;

    public LockerSettingClickListener(ImproveScoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), LockerSettingActivity.class));
        }
    }
}
