package com.iflytek.elpmobile.smartlearning.ui.exam;

public class HidePopRunnable implements Runnable {
    public HidePopRunnable(ExamReportBaseActivity arg0) {
    }

    @Override
    public void run() {
    }
}
