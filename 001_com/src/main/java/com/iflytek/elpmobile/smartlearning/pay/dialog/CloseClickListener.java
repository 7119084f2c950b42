package com.iflytek.elpmobile.smartlearning.pay.dialog;

public class CloseClickListener {
    public CloseClickListener(CouponDialog arg0) {
    }
}
