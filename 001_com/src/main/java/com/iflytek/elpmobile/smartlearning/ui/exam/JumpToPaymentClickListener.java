package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class JumpToPaymentClickListener implements View.OnClickListener {
    public JumpToPaymentClickListener(ExamReportBaseFragment arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
