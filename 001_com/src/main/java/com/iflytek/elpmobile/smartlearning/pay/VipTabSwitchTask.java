package com.iflytek.elpmobile.smartlearning.pay;

public class VipTabSwitchTask {
    public VipTabSwitchTask(PaymentActivity arg0) {
    }
}
