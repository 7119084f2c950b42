package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CallUtils {

    public static void dial(com.iflytek.elpmobile.paper.pay.TFBPaymentActivity arg0, java.lang.String arg1) {
    }
}
