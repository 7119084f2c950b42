package com.iflytek.elpmobile.smartlearning.pay;

public class HeadViewClickListener {
    public HeadViewClickListener(PaymentActivity arg0) {
    }
}
