package com.iflytek.elpmobile.weeklyframework.async;

import android.util.Log;

/**
 * 调试日志
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void log(String tag, Throwable tr) {
        Log.d(String.valueOf(tag), "", tr);
    }

    /** Logs any value by its text. */
    public static void log(String tag, Object value) {
        Log.d(String.valueOf(tag), String.valueOf(value));
    }
}
