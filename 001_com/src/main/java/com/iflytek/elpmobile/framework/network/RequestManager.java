package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public class RequestManager {

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
