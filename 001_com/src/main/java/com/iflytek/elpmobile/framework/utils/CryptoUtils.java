package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CryptoUtils {

    public static Object md5(java.lang.String arg0) {
        return null;
    }
}
