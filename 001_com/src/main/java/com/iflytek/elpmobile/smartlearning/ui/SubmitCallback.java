package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class SubmitCallback implements NetworkCallback {
    public SubmitCallback(Alading_Start_Slide arg0, String arg1, String arg2, String arg3) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
