package com.iflytek.elpmobile.smartlearning.guess;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class GuessDataCallback implements NetworkCallback {
    public GuessDataCallback(GuessGradeActivity arg0) {
    }

    public GuessDataCallback(GuessActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
