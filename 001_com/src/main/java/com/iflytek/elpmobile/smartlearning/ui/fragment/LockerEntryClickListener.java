package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

public class LockerEntryClickListener implements View.OnClickListener {
    public LockerEntryClickListener(StudyFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
