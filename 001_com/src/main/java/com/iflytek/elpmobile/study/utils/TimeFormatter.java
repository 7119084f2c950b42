/*
 * Produces short relative-time labels, falling back to a date string once the difference leaves
 * the covered range. formatRelativeDate and formatRelativeDateSeconds use coarse hour buckets and
 * differ only in whether their argument is milliseconds or seconds. formatRelativeDateTime and
 * formatUpdatedTime count minutes and hours up to a day, and formatUpdatedTime also marks fresh
 * updates. Each call builds its own SimpleDateFormat, which uses the default locale and time zone.
 */
package com.iflytek.elpmobile.study.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeFormatter {

    private final static String TWELVE_HOURS_AGO = "12小时前";
    private final static String SIX_HOURS_AGO = "6小时前";
    private final static String ONE_HOUR_AGO = "1小时前";
    private final static String JUST_NOW = "刚刚";
    private final static String MINUTES_AGO = "分钟前";
    private final static String HOURS_AGO = "小时前";

    /**
     * These constants are in seconds; every difference is converted to whole seconds before it is
     * compared.
     */
    private final static long SECONDS_PER_MINUTE = 1 * 60;
    private final static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    private final static long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    private final static long TWO_HOURS = 2 * SECONDS_PER_HOUR;
    private final static long SEVEN_HOURS = 7 * SECONDS_PER_HOUR;
    private final static long THIRTEEN_HOURS = 13 * SECONDS_PER_HOUR;

    /**
     * 格式化显示的时间
     *
     * @param fileTime millisecond
     */
    public static String formatRelativeDate(long fileTime) {

        //日期  05-10
        String strTimeWithDay = new SimpleDateFormat("MM-dd").format(new Date(fileTime));
        // Measured against the current clock, with integer division dropping the remainder. A
        // future time gives a negative span, skips every bucket and keeps the "MM-dd" date, as
        // does a span of 13 hours or more.
        long time = System.currentTimeMillis() - fileTime;
        //时间差
        long timeSpan = time / 1000;
        if (timeSpan >= 0) {
            if (timeSpan < ( SECONDS_PER_HOUR)) {//一小时内，显示刚刚
                strTimeWithDay = JUST_NOW;
            } else if (timeSpan < TWO_HOURS) {//两小时内，显示1小时前
                strTimeWithDay = ONE_HOUR_AGO;
            } else if (timeSpan < SEVEN_HOURS) {//七小时内，显示6小时前
                strTimeWithDay = SIX_HOURS_AGO;
            } else if (timeSpan < THIRTEEN_HOURS) {//13小时内，显示12小时前
                strTimeWithDay = TWELVE_HOURS_AGO;
            }
        }
        return strTimeWithDay;
    }

    /**
     * 格式化显示的时间
     *
     * @param fileTime second
     */
    public static String formatRelativeDateSeconds(long fileTime) {
        //日期  05-10
        String strTimeWithDay = new SimpleDateFormat("MM-dd").format(new Date(fileTime * 1000));

        // Same buckets as formatRelativeDate, with the argument scaled from seconds to
        // milliseconds first. For example, 90 minutes ago is 5400 s, past one hour but under two,
        // which gives "1小时前".
        long time = System.currentTimeMillis() - fileTime * 1000;
        //时间差
        long timeSpan = time / 1000;
        if (timeSpan >= 0) {
            if (timeSpan < ( SECONDS_PER_HOUR)) {//一小时内，显示刚刚
                strTimeWithDay = JUST_NOW;
            } else if (timeSpan < TWO_HOURS) {//两小时内，显示1小时前
                strTimeWithDay = ONE_HOUR_AGO;
            } else if (timeSpan < SEVEN_HOURS) {//七小时内，显示6小时前
                strTimeWithDay = SIX_HOURS_AGO;
            } else if (timeSpan < THIRTEEN_HOURS) {//13小时内，显示12小时前
                strTimeWithDay = TWELVE_HOURS_AGO;
            }
        }
        return strTimeWithDay;
    }

    /**
     * 格式化相对时间显示
     */
    public static String formatRelativeDateTime(long nowSeconds,
                                                long fileTimeSeconds) {
        // Both arguments are used as milliseconds: the date is formatted from fileTimeSeconds
        // directly, and both are divided by 1000 for the span.
        String strTimeWithDay = new SimpleDateFormat("MM-dd HH:mm")
                .format(new Date(fileTimeSeconds));
        // 时间差
        long timeSpan = nowSeconds / 1000 - fileTimeSeconds / 1000;
        try {
            if (timeSpan >= 0) {
                // For example, 600 s gives "10分钟前", 45 minutes gives "30分钟前" and 5 hours gives
                // "5小时前". A day or more, or a negative span, keeps "MM-dd HH:mm".
                if (timeSpan < (SECONDS_PER_MINUTE)) {// 一分钟内，显示刚刚
                    strTimeWithDay = JUST_NOW;
                } else if (timeSpan < (SECONDS_PER_MINUTE * 30)) { // 30分钟内，显示xx分钟前
                    strTimeWithDay = (timeSpan / SECONDS_PER_MINUTE)
                            + MINUTES_AGO;
                } else if (timeSpan < (SECONDS_PER_HOUR)) {// 一小时内，显示30分钟前
                    strTimeWithDay = 30 + MINUTES_AGO;
                } else if (timeSpan < (SECONDS_PER_DAY)) {// 一天内，显示xx小时前
                    strTimeWithDay = (timeSpan / SECONDS_PER_HOUR) + HOURS_AGO;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return strTimeWithDay;
    }

    /**
     * 更新时间格式化
     */
    public static String formatUpdatedTime(long nowSeconds,
                                           long lastAccessTime, long updatedTime) {
        // The date is formatted before the divisions below, so it still receives the millisecond
        // value.
        String strTimeWithDay = new SimpleDateFormat("MM-dd HH:mm")
                .format(new Date(updatedTime));
        nowSeconds /= 1000;
        lastAccessTime /= 1000;
        updatedTime /= 1000;
        // 时间差
        long timeSpan = nowSeconds - updatedTime;
        try {
            if (timeSpan >= 0) {
                if (timeSpan < (SECONDS_PER_MINUTE)) {// 一分钟内，显示刚刚
                    // Within a minute, "刚刚更新" appears only when the update is newer than the last
                    // access, compared in whole seconds; otherwise the plain "刚刚" label is used.
                    strTimeWithDay = (updatedTime > lastAccessTime) ? "刚刚更新"
                            : JUST_NOW;
                } else if (timeSpan < (SECONDS_PER_MINUTE * 30)) { // 30分钟内，显示xx分钟前
                    // Minute and hour labels follow the same steps as formatRelativeDateTime.
                    strTimeWithDay = (timeSpan / SECONDS_PER_MINUTE)
                            + MINUTES_AGO;
                } else if (timeSpan < (SECONDS_PER_HOUR)) {// 一小时内，显示30分钟前
                    strTimeWithDay = 30 + MINUTES_AGO;
                } else if (timeSpan < (SECONDS_PER_DAY)) {// 一天内，显示xx小时前
                    strTimeWithDay = (timeSpan / SECONDS_PER_HOUR) + HOURS_AGO;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return strTimeWithDay;
    }

}
