package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class ClassTabClickListener implements View.OnClickListener {
    public ClassTabClickListener(ExamClassNavigateView arg0, int arg1) {
    }

    @Override
    public void onClick(View v) {
    }
}
