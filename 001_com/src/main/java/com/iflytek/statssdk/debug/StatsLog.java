package com.iflytek.statssdk.debug;

import android.util.Log;

/**
 * 统计 SDK 的调试日志。是否输出由 {@link #setEnabled(boolean)} 控制（配置里的调试日志开关），
 * 默认关闭；警告和错误总是输出。
 */
public final class StatsLog {

    private static final String PREFIX = "StatsSdk_";

    private static volatile boolean sEnabled = false;

    private StatsLog() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void logVerbose(String tag, String msg) {
        if (sEnabled) {
            Log.v(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        if (sEnabled) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void logDebugIfEnabled(String tag, String msg) {
        if (sEnabled) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    /** 与 {@link #logDebugIfEnabled} 相同，但附带当前调用栈，便于定位出错位置。 */
    public static void logDebugIfEnabledWithThrowable(String tag, String msg) {
        if (sEnabled) {
            Log.d(PREFIX + tag, String.valueOf(msg), new Throwable());
        }
    }

    public static void logInfo(String tag, String msg) {
        if (sEnabled) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        if (sEnabled) {
            Log.i(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void logWarn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
