package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class DipUtils {

    public static Object dipToPx(android.content.Context arg0, float arg1) {
        return null;
    }
}
