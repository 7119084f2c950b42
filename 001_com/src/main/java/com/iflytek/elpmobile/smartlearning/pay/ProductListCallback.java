package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

public class ProductListCallback implements NetworkCallback {
    public ProductListCallback(PaymentActivity arg0) {
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
