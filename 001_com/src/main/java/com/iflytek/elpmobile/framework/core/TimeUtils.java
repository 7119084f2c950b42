package com.iflytek.elpmobile.framework.core;

// Written from its callers.
public class TimeUtils {

    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static Object now() {
        return null;
    }

    private static Object currentTime;

    public static Object getCurrentTime() {
        return currentTime;
    }
}
