package com.iflytek.elpmobile.utils;

import java.util.List;

/**
 * 字符串工具
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** 以逗号连接各项；null 或空列表得到空串 */
    public static String joinList(List<String> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String item : items) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
