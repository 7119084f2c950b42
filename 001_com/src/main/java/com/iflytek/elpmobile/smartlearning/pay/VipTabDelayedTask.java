package com.iflytek.elpmobile.smartlearning.pay;

public class VipTabDelayedTask {
    public VipTabDelayedTask(PaymentActivity arg0) {
    }
}
