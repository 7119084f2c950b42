package com.iflytek.elpmobile.smartlearning.pay;

public class ChildTrialListCallback {
    public ChildTrialListCallback(PaymentActivity arg0) {
    }
}
