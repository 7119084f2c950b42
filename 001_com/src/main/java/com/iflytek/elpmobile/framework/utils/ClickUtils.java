package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ClickUtils {

    private static boolean fastClick;

    public static boolean isFastClick() {
        return fastClick;
    }

    public static boolean isFastClick(int arg0) {
        return false;
    }
}
