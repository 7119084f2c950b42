package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class PaperDataCallback implements NetworkCallback {
    public PaperDataCallback(TopicParseActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
