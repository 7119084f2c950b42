package com.iflytek.elpmobile.smartlearning.pay;

public class VipTabDelayedTask implements Runnable {
    public VipTabDelayedTask(PaymentActivity arg0) {
    }

    @Override
    public void run() {
    }
}
