package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class VideoInfoCallback {
    public VideoInfoCallback(VideoStudyPageView arg0, String arg1) {
    }
}
