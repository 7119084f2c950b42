package com.iflytek.elpmobile.framework.utils;

import java.util.Calendar;

/**
 * Calendar-day comparisons of millisecond times, in the device's time zone.
 */
public class DateUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = calendar(time1);
        Calendar c2 = calendar(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long time1, long time2) {
        return calendar(time1).get(Calendar.YEAR) == calendar(time2).get(Calendar.YEAR);
    }

    public static boolean isToday(long time) {
        return isSameDay(time, getCurrentTime());
    }

    public static boolean isTomorrow(long time) {
        Calendar tomorrow = calendar(getCurrentTime());
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(time, tomorrow.getTimeInMillis());
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }
}
