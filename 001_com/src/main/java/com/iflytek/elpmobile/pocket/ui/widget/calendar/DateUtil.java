package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import java.util.Calendar;

/**
 * Comparisons of calendar days.
 */
public class DateUtil {

    /** Negative, zero or positive as a is before, on or after b. */
    public static int compare(CustomDate a, CustomDate b) {
        if (a.getYear() != b.getYear()) {
            return a.getYear() - b.getYear();
        }
        if (a.getMonth() != b.getMonth()) {
            return a.getMonth() - b.getMonth();
        }
        return a.getDay() - b.getDay();
    }

    /** Whether the moment millis (local time) falls on date; false for a null date. */
    public static boolean equalCustomDate(CustomDate date, long millis) {
        if (date == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == date.getYear() && c.get(Calendar.MONTH) + 1 == date.getMonth()
                && c.get(Calendar.DAY_OF_MONTH) == date.getDay();
    }

    /** Number of days in the month of date. */
    static int daysInMonth(CustomDate date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of date's month. */
    static int firstWeekday(CustomDate date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
