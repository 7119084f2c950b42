package com.iflytek.elpmobile.smartlearning.ui.fragment;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class TotalCountCallback implements NetworkCallback {
    public TotalCountCallback(StudyFragment arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
