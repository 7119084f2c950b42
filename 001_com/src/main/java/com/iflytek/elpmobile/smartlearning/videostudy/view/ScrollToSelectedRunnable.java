package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class ScrollToSelectedRunnable implements Runnable {
    public ScrollToSelectedRunnable(VideoStudyPageView arg0) {
    }

    @Override
    public void run() {
    }
}
