package com.iflytek.elpmobile.smartlearning.ui.fragment;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class VipVideoCallback implements NetworkCallback {
    public VipVideoCallback(VipIntroduceFragment arg0, boolean arg1) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
