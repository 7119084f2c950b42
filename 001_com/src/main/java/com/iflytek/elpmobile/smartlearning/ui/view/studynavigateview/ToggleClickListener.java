package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public ToggleClickListener(StudyNavigateView arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
