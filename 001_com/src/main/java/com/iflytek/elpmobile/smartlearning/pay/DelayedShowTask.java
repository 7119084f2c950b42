package com.iflytek.elpmobile.smartlearning.pay;

public class DelayedShowTask implements Runnable {
    public DelayedShowTask(PaySuccessActivity arg0) {
    }

    @Override
    public void run() {
    }
}
