package com.iflytek.elpmobile.smartlearning.pay;

public class CouponSelectionListener {
    public CouponSelectionListener(GetVipFragment arg0) {
    }
}
