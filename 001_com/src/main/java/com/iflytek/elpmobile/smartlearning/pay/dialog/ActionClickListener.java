package com.iflytek.elpmobile.smartlearning.pay.dialog;

public class ActionClickListener {
    public ActionClickListener(CouponDialog arg0) {
    }
}
