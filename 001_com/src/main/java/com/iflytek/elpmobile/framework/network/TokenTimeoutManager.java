package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public class TokenTimeoutManager {

    public interface TokenTimeoutHandler {
    }

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
