package com.iflytek.elpmobile.smartlearning.videostudy;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class PageLoadCallback implements NetworkCallback {
    public PageLoadCallback(VideoStudyActivity arg0, int arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
