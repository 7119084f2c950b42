package com.iflytek.elpmobile.framework.utils;

import android.os.SystemClock;

/** Lets a repeated tap through only once per interval (since the last record). */
public class IntervalLimiter {

    private long last;

    /** Whether intervalMs passed since the last record (true before the first). */
    public boolean isIntervalPassed(long intervalMs) {
        return last == 0 || SystemClock.elapsedRealtime() - last >= intervalMs;
    }

    public void updateTime() {
        last = SystemClock.elapsedRealtime();
    }
}
