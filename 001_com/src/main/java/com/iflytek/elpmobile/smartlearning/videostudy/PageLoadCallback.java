package com.iflytek.elpmobile.smartlearning.videostudy;

public class PageLoadCallback {
    public PageLoadCallback(VideoStudyActivity arg0, int arg1) {
    }
}
