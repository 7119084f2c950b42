package com.iflytek.icola.lib_utils;

import android.util.Log;

/**
 * 日志开关封装：setIsAbleLog(false) 时不输出
 */
public class MyLogUtil {

    private static final String DEFAULT_TAG = "icola";
    private static boolean sIsAbleLog = true;
    private static boolean sIsAbleFileLog = false;

    public static void setIsAbleLog(boolean isAbleLog) {
        sIsAbleLog = isAbleLog;
    }

    public static void setIsAbleFileLog(boolean isAbleFileLog) {
        sIsAbleFileLog = isAbleFileLog;
    }

    public static void v(String tag, String msg) {
        if (sIsAbleLog) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sIsAbleLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sIsAbleLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (sIsAbleLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sIsAbleLog) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sIsAbleLog) Log.e(tag, String.valueOf(msg), tr);
    }
}
