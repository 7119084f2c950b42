package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.view.View;

public class GradePopClickListener implements View.OnClickListener {
    public GradePopClickListener(StudyFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
