package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class ScrollToSelectedRunnable {
    public ScrollToSelectedRunnable(VideoStudyPageView arg0) {
    }
}
