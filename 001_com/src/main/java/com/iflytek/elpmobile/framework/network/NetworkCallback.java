package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public interface NetworkCallback {

    public static class TokenCallback {
    }
}
