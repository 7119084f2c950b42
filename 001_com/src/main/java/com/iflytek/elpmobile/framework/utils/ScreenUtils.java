package com.iflytek.elpmobile.framework.utils;

import android.content.res.Resources;

/** The screen's size in pixels. */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
