package com.iflytek.elpmobile.smartlearning.ui.exam;

/** The report's pop-up of labels goes away a while after the list stopped scrolling. */
public class FragmentHidePopRunnable implements Runnable {
    private final ExamReportBaseFragment host;

    public FragmentHidePopRunnable(ExamReportBaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.hidePopWindow();
    }
}
