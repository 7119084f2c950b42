package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

public class CollectCallback implements NetworkCallback {
    public CollectCallback(BaseQuestionActivity arg0, int arg1, QuestionInfo arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
