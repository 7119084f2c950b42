package com.iflytek.elpmobile.smartlearning.pay;

public class TrialTabSwitchTask implements Runnable {
    public TrialTabSwitchTask(PaymentActivity arg0) {
    }

    @Override
    public void run() {
    }
}
