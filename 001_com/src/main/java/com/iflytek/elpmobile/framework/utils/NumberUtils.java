package com.iflytek.elpmobile.framework.utils;

import java.math.BigDecimal;

/** Numbers for display: at most two decimals, no trailing zeros (90.50 -> "90.5", 90.0 -> "90"). */
public class NumberUtils {

    public static String formatNumber(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }
}
