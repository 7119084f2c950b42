package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public class TokenTimeoutManager {

    public static class TokenTimeoutHandler {
    }

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
