package com.iflytek.elpmobile.framework.cache;

// Written from its callers.
public class ObjectCache {

    private static java.util.List instance;

    public static java.util.List getInstance() {
        return instance;
    }
}
