package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class LatestExamCallback implements NetworkCallback {
    public LatestExamCallback(MainEnterFragment arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
