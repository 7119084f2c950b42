package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class AnswerSubmitCallback implements NetworkCallback {
    public AnswerSubmitCallback(SummaryStudyActivity arg0, int arg1, int arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
