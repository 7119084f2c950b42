package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CloseableUtils {

    public static void closeQuietly(Object arg0) {
    }
}
