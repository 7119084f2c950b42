package com.iflytek.elpmobile.smartlearning.studytask;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class SignInCallback implements NetworkCallback {
    public SignInCallback(StudyTaskActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
