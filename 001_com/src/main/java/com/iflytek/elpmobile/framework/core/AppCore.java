package com.iflytek.elpmobile.framework.core;

// Written from its callers.
public class AppCore {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
