package com.iflytek.elpmobile.smartlearning.pay;

public class PayTypeClickListener {
    public PayTypeClickListener(GetVipFragment arg0) {
    }
}
