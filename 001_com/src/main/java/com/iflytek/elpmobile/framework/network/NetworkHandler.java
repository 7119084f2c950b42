package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public class NetworkHandler {

    public static class TokenListener {
    }

    public static class NetworkListener {
    }
}
