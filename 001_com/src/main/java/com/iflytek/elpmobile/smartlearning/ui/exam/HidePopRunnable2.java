package com.iflytek.elpmobile.smartlearning.ui.exam;

public class HidePopRunnable2 implements Runnable {
    public HidePopRunnable2(ExamReportBaseFragment arg0) {
    }

    @Override
    public void run() {
    }
}
