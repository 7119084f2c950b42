package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public interface NetworkCallback {

    public interface TokenCallback {
    }
}
