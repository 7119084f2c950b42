/*
 * Converts between epoch-millisecond timestamps and date text, and compares timestamps by calendar
 * day and month. Every parse and format call builds a new SimpleDateFormat with the locale from
 * getLocale, so no formatter is shared between calls or threads. The parsing methods catch their
 * failures and report them as 0 or null, while formatTime lets a bad pattern throw. Day and month
 * comparisons use Calendar in the default time zone, whereas daysBetween counts UTC days, so the
 * two can disagree near local midnight.
 */
package com.iflytek.common.util.date;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期/时间处理的工具集合。<br>
 * <p>
 * 设计原则：日期和时间是两个分开的操作，这意味着，两者连接的操作由调用者提供，本类提供两部分的操作即可；
 * </p>
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * 默认（空）的时间文本
     */
    public static final String EPOCH_TIME_TEXT = "1970-01-01 00:00:00";

    /**
     * 精确到毫秒的日期时间格式化模式
     */
    public static final String MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * 精确到秒的日期时间格式化模式
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期格式化模式
     */
    public static final String DATE_PATTERN = "yyyyMMdd";

    /**
     * 一分钟的秒数
     */
    public static final int SECONDS_PER_MINUTE = 60;

    /**
     * 一秒钟的毫秒数
     */
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * 一分钟的毫秒数
     */
    public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * SECONDS_PER_MINUTE;

    /**
     * 半小时的毫秒数
     */
    public static final int MILLIS_PER_HALF_HOUR = MILLIS_PER_MINUTE * 30;

    /**
     * 一小时的毫秒数
     */
    public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;

    /**
     * 两小时的毫秒数
     */
    public static final int MILLIS_PER_TWO_HOURS = MILLIS_PER_HOUR * 2;

    /**
     * 一天的毫秒数
     */
    public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

    /**
     * 半天的毫秒数
     */
    public static final int MILLIS_PER_HALF_DAY = MILLIS_PER_HOUR * 12;
    /**
     * 一天的分钟数
     */
    public static final int MINUTES_PER_DAY = 60 * 24;

    /**
     * Sub-second conversion factors: 1 s = 1,000,000,000 ns, 1 ms = 1,000,000 ns, 1 µs = 1,000 ns;
     * e.g. a nanoTime difference of 2,500,000 divided by NANOS_PER_MILLI gives 2 ms in integer
     * division.
     */
    public static final int NANOS_PER_SECOND = 1000000000;

    public static final int NANOS_PER_MILLI = 1000000;

    public static final int NANOS_PER_MICRO = 1000;

    /**
     * Floating-point divisors for fractional results, e.g. 2,500,000 ns / ONE_MILLION_FLOAT = 2.5
     * ms where integer division would give 2.
     */
    public static final double ONE_MILLION_DOUBLE = 1000000d;

    public static final float ONE_MILLION_FLOAT = 1000000f;

    /**
     * Turns nanoseconds into fractional seconds: 1,500,000,000 / ONE_BILLION_FLOAT = 1.5 s.
     */
    public static final float ONE_BILLION_FLOAT = 1000000000f;

    public int getMillisPerDay() {
        return MILLIS_PER_DAY;
    }

    /**
     * 检查给定的时间戳是否为今天（采用当前系统时间来作为判断依据）
     *
     * @param stamp 要检查的时间戳
     * @return 是否为今天
     */
    public static boolean isSameDayAsNow(long stamp) {
        // Compares against the wall clock at call time in the default time zone, so the same stamp
        // stops counting as today once local midnight passes.
        return isSameDay(System.currentTimeMillis(), stamp);
    }

    /**
     * 判断两个时间戳是否为同一天
     *
     * @return 如果两者都属于同一天，则返回true， 否则返回false
     */
    public static boolean isSameDay(long stamp1, long stamp2) {
        // One Calendar in the default time zone is reused: the first stamp's year, month and day
        // are read out before setTimeInMillis moves it to the second stamp. Year and month must
        // match as well as day-of-month, otherwise the same day number in different months would
        // count as equal.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp1);
        int y1 = calendar.get(Calendar.YEAR);
        int m1 = calendar.get(Calendar.MONTH);
        int d1 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(stamp2);
        int y2 = calendar.get(Calendar.YEAR);
        int m2 = calendar.get(Calendar.MONTH);
        int d2 = calendar.get(Calendar.DAY_OF_MONTH);
        return (y1 == y2) && (m1 == m2) && (d2 == d1);

    }

    /**
     * @param datetext
     * @return 该日期文本对应的时间戳，解析出问题则返回0
     * <p>
     * 接受的格式：{@link DateUtils#DATE_TIME_PATTERN}
     * </p>
     */
    public static long parseDateTime(String datetext) {
        // Starts at 0 so that null input, text not in DATE_TIME_PATTERN form and any parse
        // exception all return 0. The formatter is lenient by default, so out-of-range fields such
        // as month 13 roll over instead of failing.
        long time = 0;
        try {
            if (datetext != null) {
                final DateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, getLocale());
                time = format.parse(datetext).getTime();
            }
        } catch (final Exception e) {
        }
        return time;
    }

    /**
     * 获取当前日期时间（格式：{@link DateUtils#DATE_TIME_PATTERN}）
     */
    public static String getCurrentDateTime() {
        // Same text as formatDateTime(System.currentTimeMillis()): seconds precision, default time
        // zone.
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN,
                getLocale());
        return formatter.format(ca.getTime());
    }

    /**
     * 解析日期
     *
     * @param strDate 日期格式如:yyyy-MM-dd HH:mm:ss
     */
    public static Date parseDate(String strDate) {
        // Returns null rather than 0 on failure; a null strDate makes parse throw, and the catch
        // turns that into null as well.
        Date date = null;
        try {
            DateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, getLocale());
            date = format.parse(strDate);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 获取指定格式化文本的格式化对象
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        // A null or empty pattern falls back to DATE_TIME_PATTERN; any other pattern is passed
        // through, so an invalid one throws IllegalArgumentException to the caller. Each call
        // returns a new instance that the caller owns.
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_TIME_PATTERN;
        }
        SimpleDateFormat f = null;
        f = new SimpleDateFormat(pattern, getLocale());
        return f;
    }

    /**
     * 将指定格式和文本转化为对应的时间戳
     *
     * @param pattern 日期格式模式
     * @param strDate 时间文本
     * @return 时间戳，无法解析时间文本，返回0
     */
    public static long parseTime(String pattern, String strDate) {
        long time = 0;
        // Empty pattern or text returns 0 before any formatter is built; an invalid pattern or
        // unparseable text is caught below and also yields 0.
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(strDate)) {
            return time;
        }
        try {
            DateFormat format = new SimpleDateFormat(pattern, getLocale());
            time = format.parse(strDate).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 对当前的日期进行指定格式的格式化
     *
     * @param pattern 日期格式模式，为空时使用默认的日期格式模式
     * @return 当前日期的格式化文本
     */
    public static String formatNow(String pattern) {
        // Empty pattern falls back to DATE_TIME_PATTERN, unlike formatTime, which uses the pattern
        // as given.
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_TIME_PATTERN;
        }
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(pattern, getLocale());
        return format.format(time);
    }

    /**
     * 将给定的日期时间文本解析为对应的时间戳
     *
     * @param strDate 其格式为：{@link DateUtils#MILLIS_PATTERN}
     * @return 时间戳，无法解析时间文本，返回0
     */
    public static long parseMillisTime(String strDate) {
        // Expects milliseconds after a dot as in MILLIS_PATTERN; text carrying only seconds fails
        // to parse and returns 0.
        long time = 0;
        if (TextUtils.isEmpty(strDate)) {
            return time;
        }
        try {
            DateFormat format = new SimpleDateFormat(MILLIS_PATTERN, getLocale());
            time = format.parse(strDate).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 将指定时间戳格式化为 {@link DateUtils#DATE_TIME_PATTERN}
     *
     * @param timestamp 待格式化的时间戳
     * @return 对时间戳进行格式化后的文本
     */
    public static String formatDateTime(long timestamp) {
        // Drops milliseconds: stamps 1,500 ms and 1,999 ms after the same whole second format
        // identically.
        return formatTime(DATE_TIME_PATTERN, timestamp);
    }

    /**
     * 将指定时间戳格式化为 {@link DateUtils#MILLIS_PATTERN}
     *
     * @param timestamp 待格式化的时间戳
     * @return 对时间戳进行格式化后的文本
     */
    public static String formatMillisTime(long timestamp) {
        return formatTime(MILLIS_PATTERN, timestamp);
    }

    /**
     * 对指定时间戳进行指定日期格式化模式的格式化
     *
     * @param pattern   日期格式化模式
     * @param timestamp 待格式化的时间戳
     * @return 对时间戳进行格式化后的文本
     */
    public static String formatTime(String pattern, long timestamp) {
        // The pattern is used as given, so null or an invalid pattern throws from the
        // SimpleDateFormat constructor. The long is boxed to a Number, which
        // DateFormat.format(Object) treats as epoch milliseconds.
        DateFormat format = new SimpleDateFormat(pattern, getLocale());
        return format.format(timestamp);

    }

    /**
     * 使用{@link DateUtils#MILLIS_PATTERN} 格式化当前毫秒时间，并返回该格式化后的文本
     *
     * @return 当前毫秒时间的文本表示，格式为：{@link DateUtils#MILLIS_PATTERN}
     */
    public static String getCurrentMillisText() {
        SimpleDateFormat format = new SimpleDateFormat(MILLIS_PATTERN, getLocale());
        long time = System.currentTimeMillis();
        return format.format(time);
    }

    /**
     * 获取日期格式化使用的区域
     */
    public static Locale getLocale() {
        // Falls back to Locale.CHINA when no default locale is returned, so formatters get a
        // non-null locale.
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return Locale.CHINA;
        } else {
            return locale;
        }
    }

    /**
     * 计算两个时间的天数差值（按UTC日界计算）
     *
     * @param stamp1 （开始时间）
     * @param stamp2 （结束时间）
     * @return 天数差值
     */
    public static int daysBetween(long stamp1, long stamp2) {
        //先对齐到UTC当天的零点时间戳
        long t1 = stamp1 - (stamp1 % MILLIS_PER_DAY);
        // Subtracting the remainder rounds t1 and t2 down to the start of their UTC day, so only
        // day boundaries crossed are counted. Example: stamp1 = 1,000 and stamp2 = 86,400,005 give
        // t1 = 0 and t2 = 86,400,000, so days = 1; with stamp2 = 86,399,999 the result is 0. A
        // stamp2 earlier than stamp1 gives a negative count.
        long t2 = stamp2 - (stamp2 % MILLIS_PER_DAY);
        long days = (t2 - t1) / MILLIS_PER_DAY;
        return (int) days;
    }

    /**
     * 检查当前时间是否在指定的区间之内
     *
     * @param start 区间起始值（闭合）
     * @param end   区间结束值（闭合）
     * @return 是否位于该区间
     */
    public static boolean isInRange(long start, long end) {
        // Both ends are inclusive; when start is after end no time can satisfy both tests and the
        // result is false.
        long now = System.currentTimeMillis();
        return (now >= start) && (now <= end);
    }

    /**
     * 判断某两个日期是否同一个月
     */
    public static boolean isSameMonth(long stamp1, long stamp2) {
        // Same reuse of one default-time-zone Calendar as isSameDay; the year is compared too so
        // the same month of different years does not match.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp1);
        int y1 = calendar.get(Calendar.YEAR);
        int m1 = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(stamp2);
        int y2 = calendar.get(Calendar.YEAR);
        int m2 = calendar.get(Calendar.MONTH);
        return (y1 == y2) && (m1 == m2);
    }

    /**
     * Wall-clock milliseconds since the epoch; it jumps if the device clock is changed, so
     * nanoTime is the one for measuring elapsed time.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Monotonic nanoseconds with an arbitrary origin; only the difference between two calls is
     * meaningful, e.g. divided by NANOS_PER_MILLI for milliseconds.
     */
    public static long nanoTime() {
        return System.nanoTime();
    }

}
