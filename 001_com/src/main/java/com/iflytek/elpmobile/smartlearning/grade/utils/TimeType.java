/*
 * Formats durations as clock strings. getTimeStr picks a pattern by whether the duration reaches
 * one hour, then formats in UTC so the device zone does not shift the value. A separate static
 * overload formats an absolute time with any pattern.
 */
package com.iflytek.elpmobile.smartlearning.grade.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public enum TimeType {
    HAS_HOURE("HH:mm:ss"),
    NO_HOURE("mm:ss");
    private String format = "";

    TimeType(String value) {
        this.format = value;
    }

    public final String getTime(long mills) {
        // For the hour form the formatter supplies only minutes and seconds; hours are computed
        // below so they do not wrap at 24. 3,725,000 ms gives "01:02:05", and 90,000,000 ms gives
        // "25:00:00".
        SimpleDateFormat sf = new SimpleDateFormat(this == HAS_HOURE ? "mm:ss" : format);
        sf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = sf.format(mills);
        return this == HAS_HOURE ? String.format(Locale.US, "%02d:%s", mills / (60 * 60 * 1000L), time) : time;
    }

    public static String getTime(long mills, String pattern) {
        // Uses the default time zone and locale, unlike the duration formatter.
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(mills);
    }

    /**
     * The test is one hour or more. Exactly 3,600,000 ms selects the HH:mm:ss
     * format.
     */
    public static boolean hasHoures(long mills) {
        return mills >= 60 * 60 * 1000L;
    }

    public static TimeType getTimeType(long mills) {
        return hasHoures(mills) ? HAS_HOURE : NO_HOURE;
    }

    public static String getTimeStr(long mills) {
        return getTimeType(mills).getTime(mills);
    }
}
