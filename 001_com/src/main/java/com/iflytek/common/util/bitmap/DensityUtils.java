package com.iflytek.common.util.bitmap;

import android.content.Context;

/**
 * 尺寸换算与数值解析
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** dp 转像素（四舍五入） */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** 解析整数，失败时返回 defaultValue */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
