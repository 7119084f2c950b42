package com.iflytek.elpmobile.smartlearning.test;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class UploadCallback implements NetworkCallback {
    public UploadCallback(TestActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
