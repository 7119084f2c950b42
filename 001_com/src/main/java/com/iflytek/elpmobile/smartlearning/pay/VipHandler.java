package com.iflytek.elpmobile.smartlearning.pay;

public class VipHandler {
    public VipHandler(GetVipFragment arg0) {
    }
}
