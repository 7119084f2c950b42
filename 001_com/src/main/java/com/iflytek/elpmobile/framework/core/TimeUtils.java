package com.iflytek.elpmobile.framework.core;

/** Time helpers; isEnabled is the payment page's time-limit switch, which nothing in the app turns on. */
public class TimeUtils {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    /** The current time in milliseconds (members now/getCurrentTime filled from the study part's use). */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Same as {@link #now()}. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
