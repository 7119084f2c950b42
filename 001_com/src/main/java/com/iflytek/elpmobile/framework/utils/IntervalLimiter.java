package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class IntervalLimiter {

    public boolean isIntervalPassed(long arg0) {
        return false;
    }

    public void updateTime() {
    }
}
