package com.iflytek.elpmobile.smartlearning.ui.exam;

public class RetryClickListener {
    public RetryClickListener(ExamFreeIntroductionView arg0) {
    }
}
