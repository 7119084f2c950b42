package com.iflytek.elpmobile.framework.utils;

/**
 * Tells whether enough time passed since the last recorded moment (to let a repeated tap through
 * only once per interval): Throttle under the names its callers use.
 */
public class TimeIntervalChecker extends Throttle {

    /** Whether at least intervalMs passed since the last record (always true before the first). */
    public boolean isIntervalExpired(long intervalMs) {
        return isIntervalPassed(intervalMs);
    }

    public void refreshTimestamp() {
        mark();
    }

    public boolean checkInterval(long intervalMs) {
        return isIntervalPassed(intervalMs);
    }

    public void record() {
        mark();
    }
}
