package com.iflytek.elpmobile.utils;

import android.util.Log;

/**
 * 跟踪日志：调用处只给出标签
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag) {
        Log.d(String.valueOf(tag), "trace");
    }

    public static void info(String tag) {
        Log.i(String.valueOf(tag), "trace");
    }
}
