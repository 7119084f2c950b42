package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class KnowledgeMapLoadCallback implements NetworkCallback {
    public KnowledgeMapLoadCallback(KnowledgeMapActivity arg0, String arg1, String arg2) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
