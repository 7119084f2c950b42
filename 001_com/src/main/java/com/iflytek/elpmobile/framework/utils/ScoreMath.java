package com.iflytek.elpmobile.framework.utils;

import java.math.BigDecimal;

/**
 * Score arithmetic: add(x, y) adds without binary rounding noise, format(x) writes a score without a
 * trailing ".0" (45.0 gives "45", 4.5 gives "4.5").
 */
public class ScoreMath {

    public static double add(double x, double y) {
        return new BigDecimal(Double.toString(x)).add(new BigDecimal(Double.toString(y))).doubleValue();
    }

    public static String format(double x) {
        return new BigDecimal(Double.toString(x)).stripTrailingZeros().toPlainString();
    }
}
