package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class PhoneUploadCallback implements NetworkCallback {
    public PhoneUploadCallback(PayHelpActivity arg0, String arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
