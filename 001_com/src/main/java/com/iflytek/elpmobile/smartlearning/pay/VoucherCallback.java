package com.iflytek.elpmobile.smartlearning.pay;

public class VoucherCallback {
    public VoucherCallback(GetVipFragment arg0) {
    }
}
