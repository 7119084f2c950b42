package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class StringHelper {

    public static boolean equalsText(java.lang.String arg0, java.lang.String arg1) {
        return false;
    }

    public static String urlEncode(java.lang.String arg0) {
        return null;
    }
}
