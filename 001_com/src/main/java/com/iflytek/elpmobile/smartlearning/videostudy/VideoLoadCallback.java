package com.iflytek.elpmobile.smartlearning.videostudy;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class VideoLoadCallback implements NetworkCallback {
    public VideoLoadCallback(VideoStudyActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
