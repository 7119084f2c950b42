package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class DownloadConfirmListener {
    public DownloadConfirmListener(VideoStudyPageView arg0) {
    }
}
