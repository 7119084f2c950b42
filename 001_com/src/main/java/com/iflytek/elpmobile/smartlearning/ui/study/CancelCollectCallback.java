package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

public class CancelCollectCallback implements NetworkCallback {
    public CancelCollectCallback(BaseQuestionActivity arg0, int arg1, QuestionInfo arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
