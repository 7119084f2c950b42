package com.iflytek.elpmobile.smartlearning.pay;

public class PaytypeHolder {
    public Object nameView;

    public Object iconView;

    public Object checkView;

    public Object position;
}
