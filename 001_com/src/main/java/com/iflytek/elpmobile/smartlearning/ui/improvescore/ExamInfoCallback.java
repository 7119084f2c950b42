package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class ExamInfoCallback implements NetworkCallback {
    public ExamInfoCallback(ImproveScoreFragment arg0, boolean arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
