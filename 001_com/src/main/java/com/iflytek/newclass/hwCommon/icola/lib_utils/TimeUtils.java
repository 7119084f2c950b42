/*
 * Turns millisecond timestamps and "yyyy-MM-dd" strings into display text: a "今天" or "昨天" label
 * when the value falls on today or yesterday, or a formatted date otherwise. Each check compares
 * the calendar year and day-of-year of the value with the current moment in the default time zone.
 * Formatters for three fixed patterns are cached per thread and created lazily by the getters, so
 * callers should go through the getters rather than read the fields directly.
 */
package com.iflytek.newclass.hwCommon.icola.lib_utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Each field holds one formatter per thread because SimpleDateFormat keeps mutable parsing
     * state, and sharing one instance across threads is not safe; a thread's slot stays null until
     * its getter is first called.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> DateTimeLocal = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> TimeLocal = new ThreadLocal<SimpleDateFormat>();

    public static long getNowTime() {
        return new Date().getTime();
    }

    public static SimpleDateFormat getDateFormat() {
        // Lazily creates this thread's formatter on first use, and later calls on the same thread
        // reuse it.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    public static SimpleDateFormat getDateTimeFormat() {
        if (null == DateTimeLocal.get()) {
            DateTimeLocal.set(new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA));
        }
        return DateTimeLocal.get();
    }

    public static SimpleDateFormat getTimeFormat() {
        if (null == TimeLocal.get()) {
            TimeLocal.set(new SimpleDateFormat("HH:mm",Locale.CHINA));
        }
        return TimeLocal.get();
    }

    /**
     * Parses val with the "yyyy-MM-dd" pattern, so a string that does not match throws
     * ParseException to the caller, and any time part is ignored.
     */
    public static boolean IsToday(String val) throws ParseException {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar ctime = Calendar.getInstance();
        Date date = getDateFormat().parse(val);
        ctime.setTime(date);
        // Both the year and the day-of-year must match, because day-of-year alone would also match
        // the same date in any other year.
        if (ctime.get(Calendar.YEAR) == now.get(Calendar.YEAR) && (ctime
                .get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean IsYesterday(String val) throws ParseException {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar ctime = Calendar.getInstance();
        Date date = getDateFormat().parse(val);
        ctime.setTime(date);
        // A difference of -1 is tested only inside the same year, so on the first day of a year
        // the previous day has a different year and this returns false.
        if (ctime.get(Calendar.YEAR) == now.get(Calendar.YEAR) && (ctime
                .get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == -1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 时间戳格式化 今天/昨天/yyyy-MM-dd HH:mm
     * @param time
     * @return
     */
    public static String formatData(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar ctime = Calendar.getInstance();
        Date date = new Date(time);
        ctime.setTime(date);
        // Only same-year values can get a relative label, and dates from any other year go
        // straight to the full date-time pattern.
        if (ctime.get(ctime.YEAR) == now.get(now.YEAR)) {
            if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == 0) {
                return "今天 " + getTimeFormat().format(date);
            } else if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == -1) {
                return "昨天" + getTimeFormat().format(date);
            } else {
                // Covers earlier days of the year and also future days, since only differences of
                // 0 and -1 receive a label.
                return getDateTimeFormat().format(date);
            }
        } else {
            return getDateTimeFormat().format(date);
        }
    }

    public static String formatDateTimeNoYear(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar ctime = Calendar.getInstance();
        Date date = new Date(time);
        ctime.setTime(date);
        if (ctime.get(ctime.YEAR) == now.get(now.YEAR)) {
            // Uses the same today and yesterday tests as formatData, but every other case falls
            // through to the month-day pattern below.
            if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == 0) {
                return "今天 " + getTimeFormat().format(date);
            } else if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == -1) {
                return "昨天" + getTimeFormat().format(date);
            }
        }
        // Built fresh on each call rather than cached, and it omits the year even for dates from
        // other years.
        return new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA).format(date);
    }

    /**
     * 时间戳格式化 今天/昨天/yyyy-MM-dd HH:mm
     * @param time
     * @return
     */
    public static String transFormatData(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar ctime = Calendar.getInstance();
        Date date = new Date(time);
        ctime.setTime(date);
        if (ctime.get(ctime.YEAR) == now.get(now.YEAR)) {
            // Returns the bare label without a time, unlike formatData.
            if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == 0) {
                return "今天";
            } else if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == -1) {
                return "昨天";
            } else {
                return getDateTimeFormat().format(date);
            }
        } else {
            return getDateTimeFormat().format(date);
        }
    }

    /**
     * 时间戳格式化 今天/昨天/yyyy-MM-dd
     * @param time
     * @return
     */
    public static String transTimeFormatData(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar ctime = Calendar.getInstance();
        Date date = new Date(time);
        ctime.setTime(date);
        if (ctime.get(ctime.YEAR) == now.get(now.YEAR)) {
            if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == 0) {
                return "今天";
            } else if ((ctime.get(ctime.DAY_OF_YEAR) - now.get(now.DAY_OF_YEAR)) == -1) {
                return "昨天";
            } else {
                // Non-relative dates keep only the day, with no hour or minute.
                return getDateFormat().format(date);
            }
        } else {
            return getDateFormat().format(date);
        }
    }

    /**
     * 时间戳格式化为指定格式
     * @param time
     * @return
     */
    public static String formatData(String dataFormat, long time) {
        String date = "";
        // A zero timestamp yields an empty string instead of the epoch date. Otherwise the pattern
        // is compiled on every call with the default locale, and an invalid pattern throws
        // IllegalArgumentException.
        if (time == 0) {
            return date;
        } else {
            return new SimpleDateFormat(dataFormat).format(new Date(time));
        }
    }

}
