package com.iflytek.app.zxcorelib.utils;

// Written from its callers.
public class AgreementUtils {

    private static String instance;

    public static String getInstance() {
        return instance;
    }
}
