package com.iflytek.elpmobile.smartlearning.pay;

public class DelayedShowTask {
    public DelayedShowTask(PaySuccessActivity arg0) {
    }
}
