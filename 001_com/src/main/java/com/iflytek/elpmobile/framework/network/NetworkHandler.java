package com.iflytek.elpmobile.framework.network;

// Written from its callers.
public class NetworkHandler {

    public interface TokenListener {
    }

    public interface NetworkListener {
    }
}
