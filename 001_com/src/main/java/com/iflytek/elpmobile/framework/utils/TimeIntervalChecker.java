package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class TimeIntervalChecker {

    public boolean isIntervalExpired(long arg0) {
        return false;
    }

    public void refreshTimestamp() {
    }

    public boolean checkInterval(long arg0) {
        return false;
    }

    public void record() {
    }
}
