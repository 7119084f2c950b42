package com.iflytek.elpmobile.smartlearning.ui.exam;

/** The report's pop-up of labels goes away a while after the list stopped scrolling. */
public class HidePopRunnable implements Runnable {
    private final ExamReportBaseActivity host;

    public HidePopRunnable(ExamReportBaseActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.hidePopWindow();
    }
}
