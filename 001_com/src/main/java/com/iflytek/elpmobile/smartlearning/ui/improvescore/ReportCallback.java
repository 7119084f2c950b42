package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class ReportCallback implements NetworkCallback {
    public ReportCallback(ImproveScoreFragment arg0, byte arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
