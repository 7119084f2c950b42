package com.iflytek.elpmobile.framework.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Keeps quick repeated taps from acting twice: per object (canClick / recordClick), app-wide
 * (isRapidClick: a tap within 500 ms of the last one) or per view (lock: disabled for a while).
 */
public class ClickThrottle extends Throttle {

    private static final long RAPID_CLICK_MS = 500;
    private static long lastGlobalClick;

    /** Whether at least intervalMs passed since the last recorded click (true before the first). */
    public boolean canClick(long intervalMs) {
        return isIntervalPassed(intervalMs);
    }

    public void recordClick() {
        mark();
    }

    /** True when this tap comes within 500 ms of the last one; each call counts as a tap. */
    public static synchronized boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        boolean rapid = lastGlobalClick != 0 && now - lastGlobalClick < RAPID_CLICK_MS;
        lastGlobalClick = now;
        return rapid;
    }

    /** Disables the view for lockMs. */
    public static void lock(final View view, int lockMs) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, lockMs);
    }
}
