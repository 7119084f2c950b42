package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class SecondTicker {

    private static int instance;

    public static int getInstance() {
        return instance;
    }
}
