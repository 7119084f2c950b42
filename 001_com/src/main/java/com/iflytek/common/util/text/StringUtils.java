package com.iflytek.common.util.text;

/**
 * 文本工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
