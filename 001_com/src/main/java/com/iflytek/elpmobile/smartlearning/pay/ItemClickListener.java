package com.iflytek.elpmobile.smartlearning.pay;

public class ItemClickListener {
    public ItemClickListener(PayHistoryActivity arg0) {
    }
}
