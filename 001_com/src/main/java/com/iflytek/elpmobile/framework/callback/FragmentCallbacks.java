package com.iflytek.elpmobile.framework.callback;

/** What a pay fragment tells its host: the payment started, succeeded, failed (code) or the order was cancelled. */
public interface FragmentCallbacks {

    void startPay();

    void paySuccess();

    void cancelOrder(String orderId);

    void payFailed(int errorCode);
}
