package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

public class MorePopClickListener implements View.OnClickListener {
    public MorePopClickListener(StudyFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
