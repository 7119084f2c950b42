package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class DialUtils {

    public static void callPhone(com.iflytek.elpmobile.paper.pay.PayHelpActivity arg0, java.lang.String arg1) {
    }

    public static void callPhone(com.iflytek.elpmobile.assignment.ui.pay.VacationHomeWorkPayActivity arg0, java.lang.String arg1) {
    }

    public static void callPhone(com.iflytek.elpmobile.assignment.ui.pay.VacationPayFailActivity arg0, java.lang.String arg1) {
    }
}
