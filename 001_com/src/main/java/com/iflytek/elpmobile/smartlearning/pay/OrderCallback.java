package com.iflytek.elpmobile.smartlearning.pay;

public class OrderCallback {
    public OrderCallback(String arg0) {
    }
}
