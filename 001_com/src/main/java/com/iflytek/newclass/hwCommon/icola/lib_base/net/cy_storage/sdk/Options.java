/*
 * Holds SDK settings in one static map shared by the whole process, keyed by Option; null values
 * are rejected, and an option never set reads as null.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息类，用于存储所需的sdk配置信息
 */
public class Options {
    private static Map<Option, Object> options = new HashMap<>();

    public static void setOption(Option option, Object o) {
        if (o == null)
            throw new RuntimeException("Null value is not allowed");

        options.put(option, o);
    }

    public static Object getOption(Option option) {
        return options.get(option);
    }
}
