package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class DoubleUtils {

    public static double add(double arg0, double arg1) {
        return 0;
    }

    public static String format(double arg0) {
        return null;
    }
}
