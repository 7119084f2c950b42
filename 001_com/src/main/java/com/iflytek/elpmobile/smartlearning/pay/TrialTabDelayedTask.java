package com.iflytek.elpmobile.smartlearning.pay;

public class TrialTabDelayedTask implements Runnable {
    public TrialTabDelayedTask(PaymentActivity arg0) {
    }

    @Override
    public void run() {
    }
}
