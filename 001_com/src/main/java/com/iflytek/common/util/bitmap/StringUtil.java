package com.iflytek.common.util.bitmap;

/**
 * 字符串判断
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 两个字符串相等（都为 null 也算相等） */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
