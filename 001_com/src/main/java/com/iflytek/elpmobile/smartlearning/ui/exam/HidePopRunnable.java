package com.iflytek.elpmobile.smartlearning.ui.exam;

public class HidePopRunnable {
    public HidePopRunnable(ExamReportBaseActivity arg0) {
    }
}
