package com.iflytek.elpmobile.utils;

/**
 * 时间解析
 */
public final class TimeUtils {

    /** 服务端时间格式：2015-10-30 08:30:00 */
    public static final String timeFormat = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    /** 解析时间文本为毫秒时间，失败时返回 0 */
    public static long parseTime(String time, String pattern) {
        return TextFormatter.parseDate(time, pattern);
    }
}
