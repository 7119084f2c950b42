package com.iflytek.elpmobile.smartlearning.pay;

public class ScrollToBankTransferHelpTask {
    public ScrollToBankTransferHelpTask(GetVipFragment arg0) {
    }
}
