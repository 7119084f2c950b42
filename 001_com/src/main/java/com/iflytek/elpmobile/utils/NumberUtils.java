package com.iflytek.elpmobile.utils;

/**
 * 数字解析
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** 解析整数，失败时返回 0 */
    public static int parseInt(String value) {
        return ConvertUtils.toInt(value);
    }
}
