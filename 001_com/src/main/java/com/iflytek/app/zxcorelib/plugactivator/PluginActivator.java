package com.iflytek.app.zxcorelib.plugactivator;

// Written from its callers.
public class PluginActivator {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
