package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class ExamListCallback implements NetworkCallback {
    public ExamListCallback(ExamFragment arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
