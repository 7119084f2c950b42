package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * dp/px/sp 换算与屏幕尺寸；不带 Context 的方法用系统的显示参数。
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(float dpValue) {
        return dip2px(null, dpValue);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** 屏幕最短边不小于 600dp（平板） */
    public static boolean isLargeScreen() {
        Configuration config = Resources.getSystem().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    /** 页面顶部留白的基准：屏幕高度的十分之一 */
    public static int getTopMarginBase() {
        return getScreenHeight() / 10;
    }

    /** 触点（屏幕坐标）是否落在 view 内；temps 至少两格，用来放 view 的位置 */
    public static boolean isTouchInside(MotionEvent event, View view, int[] temps) {
        return DisplayUtils.isTouchInView(event, view, temps);
    }
}
