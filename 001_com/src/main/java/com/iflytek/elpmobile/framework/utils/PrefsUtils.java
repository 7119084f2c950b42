package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class PrefsUtils {

    public static String getString3(java.lang.String arg0, java.lang.String arg1) {
        return null;
    }
}
