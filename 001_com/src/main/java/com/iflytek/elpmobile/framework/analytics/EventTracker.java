package com.iflytek.elpmobile.framework.analytics;

// Written from its callers.
public class EventTracker {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
