package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

public class JumpToPaymentClickListener2 implements View.OnClickListener {
    public JumpToPaymentClickListener2(ExamReportBaseActivity arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
