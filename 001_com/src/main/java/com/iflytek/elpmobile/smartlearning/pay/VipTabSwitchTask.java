package com.iflytek.elpmobile.smartlearning.pay;

public class VipTabSwitchTask implements Runnable {
    public VipTabSwitchTask(PaymentActivity arg0) {
    }

    @Override
    public void run() {
    }
}
