package com.iflytek.elpmobile.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 屏幕高度减去状态栏高度 */
    public static int getUsableHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return getScreenHeight() - statusBar;
    }

    /** 长屏（长边与短边之比不小于 18:9） */
    public static boolean isLongScreen() {
        int w = getScreenWidth();
        int h = getScreenHeight();
        int shortSide = Math.min(w, h);
        return shortSide > 0 && Math.max(w, h) * 9 >= shortSide * 18;
    }
}
