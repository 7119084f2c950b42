package com.iflytek.elpmobile.framework.utils;

/** Exact decimal sums of scores and their display form (see DoubleUtils). */
public class ArithUtils {

    public static double add(double a, double b) {
        return DoubleUtils.add(a, b);
    }

    public static String formatNumber(double value) {
        return NumberUtils.formatNumber(value);
    }
}
