package com.iflytek.elpmobile.framework.message;

/** What a pay fragment tells its host: the payment started, succeeded, failed (code) or the order was cancelled. */
public interface FragmentCallbacks {

    void startPay();

    void paySuccess();

    void payFailed(int error);

    void cancelOrder(String orderNumber);
}
