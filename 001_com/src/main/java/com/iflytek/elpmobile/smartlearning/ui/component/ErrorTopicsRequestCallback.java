package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class ErrorTopicsRequestCallback implements NetworkCallback {
    public ErrorTopicsRequestCallback(WebErrorBookView arg0, LoadMode arg1, LoadingDialog arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
