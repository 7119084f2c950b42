package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class MarkingTracePrixCallback implements NetworkCallback {
    public MarkingTracePrixCallback(ExamFragment arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
