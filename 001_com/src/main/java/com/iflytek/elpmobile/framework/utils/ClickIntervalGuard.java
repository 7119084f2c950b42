package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ClickIntervalGuard {

    public boolean isIntervalPassed(long arg0) {
        return false;
    }

    public void recordClick() {
    }
}
