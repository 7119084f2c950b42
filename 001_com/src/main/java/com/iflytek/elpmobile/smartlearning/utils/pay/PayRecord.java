package com.iflytek.elpmobile.smartlearning.utils.pay;

/** One order of the payment history (Gson fields): id, product, pay type, and whether it was a trial. */
public class PayRecord {

    public boolean isTrial;

    public String payType;

    public String orderId;

    public String productName;
}
