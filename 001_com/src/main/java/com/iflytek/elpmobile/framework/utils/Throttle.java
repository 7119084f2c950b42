package com.iflytek.elpmobile.framework.utils;

import android.os.SystemClock;

/** Lets an action through at most once per interval (since the last mark). */
public class Throttle {

    private long lastMark;

    /** Whether intervalMs passed since the last mark (true before the first). */
    public boolean isIntervalPassed(long intervalMs) {
        return lastMark == 0 || SystemClock.elapsedRealtime() - lastMark >= intervalMs;
    }

    public void mark() {
        lastMark = SystemClock.elapsedRealtime();
    }

    /** isIntervalPassed, and marks now when it did. */
    public boolean allow(long intervalMs) {
        if (isIntervalPassed(intervalMs)) {
            mark();
            return true;
        }
        return false;
    }

    public void reset() {
        lastMark = 0;
    }
}
