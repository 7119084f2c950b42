package com.iflytek.elpmobile.framework.plugactivator;

// Written from its callers.
public class PluginLauncher {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
