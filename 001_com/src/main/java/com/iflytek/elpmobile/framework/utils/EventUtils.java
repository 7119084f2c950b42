package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class EventUtils {

    public static void begin(java.lang.String arg0, int arg1) {
    }

    public static void end(java.lang.String arg0, int arg1) {
    }
}
