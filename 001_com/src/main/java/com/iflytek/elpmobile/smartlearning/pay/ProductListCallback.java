package com.iflytek.elpmobile.smartlearning.pay;

public class ProductListCallback {
    public ProductListCallback(PaymentActivity arg0) {
    }
}
