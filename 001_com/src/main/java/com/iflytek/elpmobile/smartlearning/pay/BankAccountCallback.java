package com.iflytek.elpmobile.smartlearning.pay;

public class BankAccountCallback {
    public BankAccountCallback(GetVipFragment arg0) {
    }
}
