package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CryptoUtils {

    public static Object md5(java.lang.String arg0) {
        return null;
    }

    public static String toHexString(java.lang.Object arg0) {
        return null;
    }
}
