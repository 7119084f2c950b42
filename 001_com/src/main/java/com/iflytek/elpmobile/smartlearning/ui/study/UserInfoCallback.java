package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class UserInfoCallback implements NetworkCallback {
    public UserInfoCallback(BaseQuestionActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
