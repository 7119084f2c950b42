package com.iflytek.elpmobile.framework.network;

// Made for a caller that no longer uses it: nothing in the tree refers to this class (the lead may drop it).
public class TokenTimeoutManager {

    public interface TokenTimeoutHandler {
    }

    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
