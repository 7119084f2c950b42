package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class ChildTrialListCallback implements NetworkCallback {
    public ChildTrialListCallback(PaymentActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
