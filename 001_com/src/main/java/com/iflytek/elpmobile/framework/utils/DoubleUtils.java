package com.iflytek.elpmobile.framework.utils;

import java.math.BigDecimal;

/** Exact decimal sums of scores (no binary rounding error: 0.1 + 0.2 = 0.3) and their display form. */
public class DoubleUtils {

    public static double add(double a, double b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static String format(double value) {
        return NumberUtils.formatNumber(value);
    }
}
