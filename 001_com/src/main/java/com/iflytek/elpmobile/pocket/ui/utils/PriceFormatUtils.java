package com.iflytek.elpmobile.pocket.ui.utils;

import java.text.DecimalFormat;

/**
 * Prices as shown: up to two decimals, without trailing zeros (12.50 shows as 12.5, 12.00 as 12).
 */
public class PriceFormatUtils {

    public static String format(double price) {
        return new DecimalFormat("0.##").format(price);
    }

    /** A price held in cents (SpecialCourseInfo's originDiscountPrice, as CourseCardBinder reads it). */
    public static String format(int cents) {
        return format(cents / 100.0);
    }
}
