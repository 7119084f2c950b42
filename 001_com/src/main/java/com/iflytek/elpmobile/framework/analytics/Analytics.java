package com.iflytek.elpmobile.framework.analytics;

// Written from its callers.
public class Analytics {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
