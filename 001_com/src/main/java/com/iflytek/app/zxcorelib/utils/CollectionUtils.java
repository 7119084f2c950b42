package com.iflytek.app.zxcorelib.utils;

// Written from its callers.
public class CollectionUtils {

    public static boolean isEmpty(java.util.List<?> arg0) {
        return false;
    }
}
