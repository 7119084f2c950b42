package com.iflytek.elpmobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化
 */
public final class TextFormatter {

    /** 日期：2015-10-30 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** 日期时间：2015-10-30 08:30:00 */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 完整日期 */
    public static final String FULL_DATE_FORMAT = "yyyy-MM-dd";
    /** 简短日期：10-30 */
    public static final String SHORT_DATE_FORMAT = "MM-dd";

    private TextFormatter() {
    }

    /** 毫秒时间按 pattern 格式化 */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 毫秒时间按 pattern 格式化（同 {@link #formatTime}） */
    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    /** 把 fromPattern 格式的日期文本改写为 toPattern；解析失败时原样返回 */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            Date d = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(d);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** 解析日期文本为毫秒时间，失败时返回 0 */
    public static long parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }
}
