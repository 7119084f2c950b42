package com.iflytek.elpmobile.framework.cache;

import java.util.HashMap;
import java.util.Map;

// Written from its callers: an in-memory cache of objects by key for this run of the app (e.g. the
// user centre's personal info per user id).
public class ObjectCache {

    private static final ObjectCache INSTANCE = new ObjectCache();

    private final Map<String, Object> objects = new HashMap<String, Object>();

    public static ObjectCache getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        return objects.get(key);
    }

    public synchronized void put(String key, Object value) {
        objects.put(key, value);
    }

    public synchronized void remove(String key) {
        objects.remove(key);
    }
}
