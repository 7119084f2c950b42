package com.iflytek.app.zxcorelib.network;

// Written from its callers.
public class TokenManager {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
