package com.iflytek.elpmobile.smartlearning.pay;

public class ProductClickListener {
    public ProductClickListener(GetVipFragment arg0) {
    }
}
