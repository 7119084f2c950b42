package com.iflytek.elpmobile.framework.utils;

import android.os.SystemClock;

/**
 * Tells whether enough time passed since the last recorded moment (to let a repeated tap through
 * only once per interval).
 */
public class TimeIntervalChecker {

    private long lastTimestamp;

    /** Whether at least intervalMs passed since the last record (always true before the first). */
    public boolean isIntervalExpired(long intervalMs) {
        return lastTimestamp == 0 || SystemClock.elapsedRealtime() - lastTimestamp >= intervalMs;
    }

    public void refreshTimestamp() {
        lastTimestamp = SystemClock.elapsedRealtime();
    }

    public boolean checkInterval(long intervalMs) {
        return isIntervalExpired(intervalMs);
    }

    public void record() {
        refreshTimestamp();
    }
}
