package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CrashHandler {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
