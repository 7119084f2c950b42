package com.iflytek.app.zxcorelib.utils;

// Written from its callers.
public class AgreementHelper {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
