package com.iflytek.elpmobile.smartlearning.pay;

public class TrialTabSwitchTask {
    public TrialTabSwitchTask(PaymentActivity arg0) {
    }
}
