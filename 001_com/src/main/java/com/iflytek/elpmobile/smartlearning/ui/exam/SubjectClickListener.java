package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class SubjectClickListener implements View.OnClickListener {
    public SubjectClickListener(ExamGuideNavigateView arg0, int arg1) {
    }

    @Override
    public void onClick(View v) {
    }
}
