package com.iflytek.elpmobile.framework.callback;

// Written from its callers (members to be filled from their uses).
public interface FragmentCallbacks {

    void startPay();

    void paySuccess();

    void cancelOrder(String orderId);

    void payFailed(int errorCode);
}
