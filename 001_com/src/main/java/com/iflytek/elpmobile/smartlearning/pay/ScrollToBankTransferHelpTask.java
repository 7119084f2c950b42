package com.iflytek.elpmobile.smartlearning.pay;

public class ScrollToBankTransferHelpTask implements Runnable {
    public ScrollToBankTransferHelpTask(GetVipFragment arg0) {
    }

    @Override
    public void run() {
    }
}
