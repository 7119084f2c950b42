package com.iflytek.elpmobile.smartlearning.videostudy.view;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class VideoInfoCallback implements NetworkCallback {
    public VideoInfoCallback(VideoStudyPageView arg0, String arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
