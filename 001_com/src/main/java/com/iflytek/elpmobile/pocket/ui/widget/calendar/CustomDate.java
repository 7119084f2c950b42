package com.iflytek.elpmobile.pocket.ui.widget.calendar;

import java.util.Calendar;

/**
 * A calendar day (month 1..12).
 */
public class CustomDate {
    private final int year;
    private final int month;
    private final int day;

    /** Today. */
    public CustomDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Local midnight at the start of this day, in milliseconds. */
    public long getTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** The first day of the month that is months after this one's (before, if negative). */
    CustomDate firstDayOfMonthPlus(int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, months);
        return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
