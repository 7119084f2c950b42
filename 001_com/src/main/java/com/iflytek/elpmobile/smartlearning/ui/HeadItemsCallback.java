package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class HeadItemsCallback implements NetworkCallback {
    public HeadItemsCallback(StudyActivity arg0, String arg1, String arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
