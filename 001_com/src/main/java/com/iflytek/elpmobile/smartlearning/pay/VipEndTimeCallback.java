package com.iflytek.elpmobile.smartlearning.pay;

public class VipEndTimeCallback {
    public VipEndTimeCallback(PaymentActivity arg0) {
    }
}
