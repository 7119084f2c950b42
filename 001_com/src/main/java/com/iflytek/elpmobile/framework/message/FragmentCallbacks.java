package com.iflytek.elpmobile.framework.message;

// Written from its callers (members to be filled from their uses).
public interface FragmentCallbacks {

    void startPay();

    void paySuccess();

    void payFailed(int error);

    void cancelOrder(String orderNumber);
}
