package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class SharedPreferencesUtils {

    public static String getString(java.lang.String arg0, java.lang.String arg1) {
        return null;
    }
}
