package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class Throttle {

    public boolean allow(long arg0) {
        return false;
    }

    public void reset() {
    }

    public boolean isIntervalPassed(long arg0) {
        return false;
    }

    public void mark() {
    }
}
