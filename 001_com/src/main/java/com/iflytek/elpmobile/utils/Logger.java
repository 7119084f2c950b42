package com.iflytek.elpmobile.utils;

import android.util.Log;

/**
 * 轻量的跟踪日志：调用处只给出标签（通常是类名），按级别写一条跟踪记录。
 */
public final class Logger {

    private static final String TRACE = "trace";

    private Logger() {
    }

    public static void debug(String tag) {
        Log.d(String.valueOf(tag), TRACE);
    }

    public static void d(String tag) {
        Log.d(String.valueOf(tag), TRACE);
    }

    public static void log(String tag) {
        Log.i(String.valueOf(tag), TRACE);
    }

    public static void info(String tag) {
        Log.i(String.valueOf(tag), TRACE);
    }

    public static void e(String tag) {
        Log.e(String.valueOf(tag), TRACE);
    }

    /** 离开（登出/退出）某处时的跟踪记录。 */
    public static void logout(String tag) {
        Log.i(String.valueOf(tag), "logout");
    }

    /** 释放资源时的跟踪记录。 */
    public static void release(String tag) {
        Log.d(String.valueOf(tag), "release");
    }
}
