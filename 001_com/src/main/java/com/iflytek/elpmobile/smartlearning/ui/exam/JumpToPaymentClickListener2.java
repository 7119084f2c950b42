package com.iflytek.elpmobile.smartlearning.ui.exam;

public class JumpToPaymentClickListener2 {
    public JumpToPaymentClickListener2(ExamReportBaseActivity arg0) {
    }
}
