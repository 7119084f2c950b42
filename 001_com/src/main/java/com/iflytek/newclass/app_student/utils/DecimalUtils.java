package com.iflytek.newclass.app_student.utils;

import com.iflytek.app_student.util.FormatUtils;

/**
 * Number and URL helpers of the homework screens; the work is done by the student app's FormatUtils.
 */
public class DecimalUtils {

    /** The sort order parsed from text, or defaultValue when it is not a number. */
    public static Integer parseSortOrder(String value, Integer defaultValue) {
        return FormatUtils.parseTyped(value, defaultValue);
    }

    /** url with query ("key=value") appended after "?" or "&". */
    public static String appendParam(String url, String query) {
        return FormatUtils.appendQuery(url, query);
    }

    /** value with exactly `decimal` digits after the point, e.g. 10 -> "10.0" for 1. */
    public static String format(double value, int decimal) {
        return FormatUtils.formatFixed(value, decimal);
    }

    /** value rounded half up to `bit` digits after the point. */
    public static double round(double value, int bit) {
        return FormatUtils.roundTo(value, bit);
    }
}
