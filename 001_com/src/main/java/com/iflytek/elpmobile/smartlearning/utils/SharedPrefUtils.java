package com.iflytek.elpmobile.smartlearning.utils;

public class SharedPrefUtils {
    public static String getString(String arg0, String arg1) {
        return null;
    }

    public static void putString(String arg0, String arg1) {
    }
}
