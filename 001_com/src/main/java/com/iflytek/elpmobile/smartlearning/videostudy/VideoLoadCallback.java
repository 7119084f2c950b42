package com.iflytek.elpmobile.smartlearning.videostudy;

public class VideoLoadCallback {
    public VideoLoadCallback(VideoStudyActivity arg0) {
    }
}
