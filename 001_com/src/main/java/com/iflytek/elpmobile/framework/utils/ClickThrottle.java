package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ClickThrottle {

    public boolean canClick(long arg0) {
        return false;
    }

    public void recordClick() {
    }

    private static boolean rapidClick;

    public static boolean isRapidClick() {
        return rapidClick;
    }

    public static void lock(android.view.View arg0, int arg1) {
    }
}
