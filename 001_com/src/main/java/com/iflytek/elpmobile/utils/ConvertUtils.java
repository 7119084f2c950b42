package com.iflytek.elpmobile.utils;

/**
 * 类型转换
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** 解析整数，失败时返回 0 */
    public static int toInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
