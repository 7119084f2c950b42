package com.iflytek.elpmobile.pocket.ui.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one: isFastClick() is true when this checker's previous
 * accepted click was less than 500 ms ago (the tap should then be ignored).
 */
public class ClickChecker {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClick;

    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
