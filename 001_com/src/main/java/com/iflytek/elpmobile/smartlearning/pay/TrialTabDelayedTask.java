package com.iflytek.elpmobile.smartlearning.pay;

public class TrialTabDelayedTask {
    public TrialTabDelayedTask(PaymentActivity arg0) {
    }
}
