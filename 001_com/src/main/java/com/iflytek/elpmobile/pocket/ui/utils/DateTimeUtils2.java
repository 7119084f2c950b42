/*
 * Date helpers that decide whether a timestamp or date string falls on today, yesterday, tomorrow,
 * the same day or the same year. Most of them take the current time from AppInfo.getCurrTime
 * rather than the device clock; isTodayByPattern is the exception and uses new Date().
 * SimpleDateFormat instances are kept per thread in ThreadLocal fields and created on first use
 * from the static pattern fields as they stand at that moment. Day checks compare Calendar YEAR
 * and DAY_OF_YEAR in the default time zone. The string variants parse with getLocaleFormat and
 * throw ParseException on bad input, while parseDateByPattern returns null instead.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils2 {

    /**
     * Public and mutable; it is read only when a thread first creates its defaultFormat or
     * localeFormat, so a later change does not reach formatters that already exist.
     */
    public static String defaultPattern = "";

    /**
     * Full date and time with Chinese year, month and day characters and 24-hour time with
     * seconds; used by parseDateByPattern.
     */
    public static String dateTimePattern = "yyyy年MM月dd日 HH:mm:ss";

    /**
     * Each thread gets its own formatter because SimpleDateFormat keeps internal parsing state and
     * is not thread-safe.
     */
    private static final ThreadLocal<java.text.SimpleDateFormat> dateTimeFormat = new ThreadLocal<java.text.SimpleDateFormat>()
    {
        protected java.text.SimpleDateFormat initialValue() {
            return this.createFormat(); }

        protected SimpleDateFormat createFormat()
        {
            return new SimpleDateFormat(dateTimePattern);
        }
    };




    /**
     * Per-thread formatter for defaultPattern, used only by isTodayByPattern to compare two dates
     * as formatted strings.
     */
    private static final ThreadLocal<java.text.SimpleDateFormat> defaultFormat = new ThreadLocal<java.text.SimpleDateFormat>()
    {
        protected java.text.SimpleDateFormat initialValue() {
            return this.createFormat(); }

        protected SimpleDateFormat createFormat()
        {
            return new SimpleDateFormat(defaultPattern);
        }
    };


    /**
     * Has no initialValue; getLocaleFormat fills it lazily for each thread.
     */
    private static ThreadLocal<SimpleDateFormat> localeFormat = new ThreadLocal<SimpleDateFormat>();

    /**
     * 获取当前时间
     */
    public static long getCurrentTime(){
        return AppInfo.getCurrTime();
    }

    public static boolean isTodayByPattern(String time){
        Date time2 = parseDateByPattern(time);
        Date now = new Date();
        // A string that cannot be parsed gives a null date and so false. Otherwise both dates are
        // formatted with defaultPattern and compared as strings.
        return (time2!=null && defaultFormat.get().format(now).equals(defaultFormat.get().format(time2)));
    }

    public static java.util.Date parseDateByPattern(String time){
        SimpleDateFormat dateTimeFormat = DateTimeUtils2.dateTimeFormat.get();
        Date date1 = null;

        // A ParseException is swallowed and null is returned.
        try {
            date1 = dateTimeFormat.parse(time);
        } catch (ParseException e) {
        }
        return date1;
    }

    /**
     * 判断该日期是否是当天
     *
     * @param date 日期字符串
     * @return true 是当天 false 不是当天
     * @throws ParseException
     */
    public static boolean isToday(String date) throws ParseException {
        Calendar d = Calendar.getInstance();
        d.setTime(new Date(getCurrentTime()));
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTime(getLocaleFormat().parse(date));
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        // True only when the parsed date has the same year and day-of-year as the app's current
        // time.
        if (year == currYear && (day - currDay) == 0)
            return true;
        return false;
    }

    public static boolean isTimeToday(long time) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(getCurrentTime());
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        if (year == currYear && (day - currDay) == 0)
            return true;
        return false;
    }

    public static boolean isTimeEarlierThanToday(long time) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(getCurrentTime());
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        // Only the day-of-year is compared, with the year merely bounded above. For example, day
        // 40 of an earlier year against current day 100 gives true.
        if (year <= currYear && day<currDay)
            return true;
        return false;
    }

    /**
     * 判断该日期是否是昨天
     *
     * @param date 日期字符串
     * @return true 是昨天 false 不是昨天
     * @throws ParseException
     */
    public static boolean isYesterday(String date) throws ParseException {
        Calendar d = Calendar.getInstance();
        d.setTime(new Date(getCurrentTime()));
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTime(getLocaleFormat().parse(date));
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        // Requires the same calendar year with a day-of-year exactly one less than today.
        if (year == currYear && (day - currDay) == -1)
            return true;
        return false;
    }

    public static boolean isTimeYesterday(long time) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(getCurrentTime());
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        if (year == currYear && (day - currDay) == -1)
            return true;
        return false;
    }

    public static boolean isTomorrow(String date) throws ParseException {
        Calendar d = Calendar.getInstance();
        d.setTime(new Date(getCurrentTime()));
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTime(getLocaleFormat().parse(date));
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        // Requires the same calendar year with a day-of-year exactly one more than today.
        if (year == currYear && (day - currDay) == 1)
            return true;
        return false;
    }

    public static boolean isTimeTomorrow(long time) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(getCurrentTime());
        int currYear = d.get(Calendar.YEAR);
        int currDay = d.get(Calendar.DAY_OF_YEAR);

        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        int year = other.get(Calendar.YEAR);
        int day = other.get(Calendar.DAY_OF_YEAR);

        if (year == currYear && (day - currDay) == 1)
            return true;
        return false;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(time1);
        int year1 = d.get(Calendar.YEAR);
        int month1 = d.get(Calendar.MONTH);
        int day1 = d.get(Calendar.DAY_OF_MONTH);

        Calendar d2 = Calendar.getInstance();
        d2.setTimeInMillis(time2);
        int year2 = d2.get(Calendar.YEAR);
        int month2 = d2.get(Calendar.MONTH);
        int day2 = d2.get(Calendar.DAY_OF_MONTH);

        // Compares year, month and day-of-month of the two instants in the default time zone.
        if (year1 == year2 && month1 == month2 && day1 == day2)
            return true;
        return false;
    }

    /**
     * 判断是否是同年
     */
    public static boolean isSameYear(long time1, long time2) {
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(time1);
        int year1 = d.get(Calendar.YEAR);

        Calendar d2 = Calendar.getInstance();
        d2.setTimeInMillis(time2);
        int year2 = d2.get(Calendar.YEAR);

        return year1 == year2;
    }

    /**
     * Creates this thread's formatter on first call with defaultPattern and Locale.CHINA, then
     * reuses it.
     */
    public static SimpleDateFormat getLocaleFormat() {
        if (localeFormat.get() == null)
            localeFormat.set(new SimpleDateFormat(defaultPattern, Locale.CHINA));
        return localeFormat.get();
    }



}
