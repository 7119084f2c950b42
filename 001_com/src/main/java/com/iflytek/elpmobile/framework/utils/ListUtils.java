package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ListUtils {

    public static boolean isEmpty(java.util.List<?> arg0) {
        return false;
    }
}
