package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class NumberUtils {

    public static String formatNumber(double arg0) {
        return null;
    }
}
