package com.iflytek.elpmobile.smartlearning.grade.utils;

import java.math.BigDecimal;

/**
 * Score texts: a score difference is shown with its sign and without a trailing ".0"
 * (5 gives "+5", -2.5 gives "-2.5", 0 gives "0").
 */
public class ScoreFormatter {

    public static String format(int diff) {
        return diff > 0 ? "+" + diff : String.valueOf(diff);
    }

    public static String format(float diff) {
        String text = new BigDecimal(String.valueOf(diff)).stripTrailingZeros().toPlainString();
        return diff > 0 ? "+" + text : text;
    }
}
