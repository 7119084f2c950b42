package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public RetryClickListener(ExamFreeIntroductionView arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
