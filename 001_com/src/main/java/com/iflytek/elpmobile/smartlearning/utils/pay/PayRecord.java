package com.iflytek.elpmobile.smartlearning.utils.pay;

public class PayRecord {
    public Object isTrial;

    public String payType;

    public Object orderId;

    public Object productName;
}
