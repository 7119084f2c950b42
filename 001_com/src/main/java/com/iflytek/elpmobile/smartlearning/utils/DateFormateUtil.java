package com.iflytek.elpmobile.smartlearning.utils;

import java.util.Calendar;

/** Date patterns and day comparison for the older screens. */
public class DateFormateUtil {

    /** Date patterns: NORMAL date and time, DD date, SS with seconds, TT slashed date, YY month-day time. */
    public enum DateFormater {
        NORMAL("yyyy-MM-dd HH:mm"),
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss"),
        TT("yyyy/MM/dd"),
        YY("MM-dd HH:mm");

        private final String value;

        DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Whether the two times (milliseconds) fall on the same calendar day here. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
