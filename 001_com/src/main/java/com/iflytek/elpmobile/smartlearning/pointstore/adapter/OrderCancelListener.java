package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

public interface OrderCancelListener {
    void onOrderCancel(String orderId);
}
