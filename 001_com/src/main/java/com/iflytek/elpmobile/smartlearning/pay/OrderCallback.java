package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

/** The answer to reporting an order (a failed payment) to the server; only logged. */
public class OrderCallback implements NetworkCallback {

    private final String orderNo;

    public OrderCallback(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.debug("OrderCallback", "order reported: " + orderNo);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        Logger.e("OrderCallback", "order " + orderNo + " not reported: " + errorCode + " " + errorInfo);
    }
}
