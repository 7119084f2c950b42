package com.iflytek.loggerstatic.util;

/**
 * 通用工具
 */
public class CommonUtil {

    /** null、空串或只含空白字符时返回 true */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
