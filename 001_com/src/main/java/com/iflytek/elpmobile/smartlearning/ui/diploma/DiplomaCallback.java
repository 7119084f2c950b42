package com.iflytek.elpmobile.smartlearning.ui.diploma;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class DiplomaCallback implements NetworkCallback {
    public DiplomaCallback(DiplomaActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
