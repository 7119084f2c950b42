package com.iflytek.elpmobile.framework.utils;

import android.os.SystemClock;
import android.util.SparseArray;

/** Tells a tap that follows the previous one within 500 ms (app-wide, or per view id). */
public class ClickUtils {

    private static final long FAST_CLICK_MS = 500;
    private static long lastClick;
    private static final SparseArray<Long> lastClickById = new SparseArray<>();

    /** Each call counts as a tap. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < FAST_CLICK_MS;
        lastClick = now;
        return fast;
    }

    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickById.get(viewId);
        lastClickById.put(viewId, now);
        return last != null && now - last < FAST_CLICK_MS;
    }
}
