package com.iflytek.elpmobile.smartlearning.videostudy;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class PlaybackCallback implements NetworkCallback {
    public PlaybackCallback(VideoStudyActivity arg0, int arg1, int arg2, String arg3, boolean arg4, boolean arg5) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
