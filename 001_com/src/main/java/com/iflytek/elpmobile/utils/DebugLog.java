package com.iflytek.elpmobile.utils;

import android.util.Log;

/**
 * 调试跟踪日志
 */
public final class DebugLog {

    private DebugLog() {
    }

    /** 记录一次经过 tag 处的跟踪 */
    public static void trace(String tag) {
        Log.v(String.valueOf(tag), "trace");
    }
}
