package com.iflytek.elpmobile.utils;

import android.os.SystemClock;

/**
 * 防连点
 */
public final class ClickUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long sLastClick;

    private ClickUtils() {
    }

    /** 距上次点击不足 500 ms 时返回 true（本次点击应忽略） */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < MIN_INTERVAL;
        if (!fast) {
            sLastClick = now;
        }
        return fast;
    }
}
