package com.iflytek.elpmobile.smartlearning.videostudy;

public class PageChangeListener {
    public PageChangeListener(VideoStudyActivity arg0) {
    }
}
