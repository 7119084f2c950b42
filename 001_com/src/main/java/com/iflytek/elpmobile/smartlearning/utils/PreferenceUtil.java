package com.iflytek.elpmobile.smartlearning.utils;

public class PreferenceUtil {
    public static Object getBoolean(String arg0, boolean arg1) {
        return null;
    }

    public String getString(String arg0, String arg1) {
        return null;
    }

    public static void putString(String arg0, String arg1) {
    }

    public static void putBoolean(String arg0, boolean arg1) {
    }

    public static String getString(String arg0, String arg1) {
        return null;
    }

    public static long getLong(String arg0) {
        return 0;
    }

    public static void putValue(String arg0, Boolean arg1) {
    }

    public static String getString(String arg0, Object arg1) {
        return null;
    }
}
