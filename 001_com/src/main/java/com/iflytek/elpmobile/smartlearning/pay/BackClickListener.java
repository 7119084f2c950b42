package com.iflytek.elpmobile.smartlearning.pay;

public class BackClickListener {
    public BackClickListener(PayHistoryActivity arg0) {
    }
}
