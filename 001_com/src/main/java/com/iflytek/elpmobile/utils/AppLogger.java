package com.iflytek.elpmobile.utils;

import android.util.Log;

/**
 * 跟踪日志：调用处只给出标签
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag) {
        Log.d(String.valueOf(tag), "trace");
    }

    public static void info(String tag) {
        Log.i(String.valueOf(tag), "trace");
    }
}
