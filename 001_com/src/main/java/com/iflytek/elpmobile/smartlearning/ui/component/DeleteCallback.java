package com.iflytek.elpmobile.smartlearning.ui.component;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

public class DeleteCallback implements NetworkCallback {
    public DeleteCallback(PhotoErrorBookView arg0, LoadingDialog arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
