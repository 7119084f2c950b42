package com.iflytek.elpmobile.framework.cache;

// Written from its callers.
public class GlobalCache {

    public static final Object store = null;
}
