package com.iflytek.elpmobile.smartlearning.videostudy;

public class FullscreenListener {
    public FullscreenListener(VideoDownloadActivity arg0) {
    }
}
