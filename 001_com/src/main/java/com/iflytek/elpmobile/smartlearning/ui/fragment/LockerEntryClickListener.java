package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;

/** The study page's lock-screen entry opens the lock-screen settings. */
public class LockerEntryClickListener implements View.OnClickListener {
    private final StudyFragment fragment;

    public LockerEntryClickListener(StudyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LockerSettingActivity.class));
    }
}
