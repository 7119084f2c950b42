package com.iflytek.elpmobile.smartlearning.parent;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class ParentInfoCallback implements NetworkCallback {
    public ParentInfoCallback(MyParentActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
