package com.iflytek.elpmobile.framework.core;

// Written from its callers.
public class CoreManager {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
