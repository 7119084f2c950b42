package com.iflytek.elpmobile.smartlearning.pay.coupon;

public class SelectionListener {
    public void onCouponSelected(CouponInfo arg0) {
    }
}
