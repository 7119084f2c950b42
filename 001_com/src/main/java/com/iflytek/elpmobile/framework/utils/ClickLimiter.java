package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ClickLimiter {

    public boolean canClick(long arg0) {
        return false;
    }

    public void recordClick() {
    }
}
