package com.iflytek.elpmobile.smartlearning.pay;

public class HeadBackListener {
    public HeadBackListener(PayHelpActivity arg0) {
    }
}
