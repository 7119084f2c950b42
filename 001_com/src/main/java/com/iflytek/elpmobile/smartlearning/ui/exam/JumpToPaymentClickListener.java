package com.iflytek.elpmobile.smartlearning.ui.exam;

public class JumpToPaymentClickListener {
    public JumpToPaymentClickListener(ExamReportBaseFragment arg0) {
    }
}
