package com.iflytek.elpmobile.framework.cache;

// Written from its callers.
public class DataCache {

    private static java.util.List instance;

    public static java.util.List getInstance() {
        return instance;
    }
}
