package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ScreenUtils {

    private static int screenWidth;

    public static int getScreenWidth() {
        return screenWidth;
    }

    private static int screenHeight;

    public static int getScreenHeight() {
        return screenHeight;
    }
}
