package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class DialUtils {

    public static void callPhone(android.content.Context arg0, java.lang.String arg1) {
    }
}
