package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class DeleteTopicRequestCallback implements NetworkCallback {
    public DeleteTopicRequestCallback(WebErrorBookView arg0, LoadingDialog arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
