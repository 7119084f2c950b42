package com.iflytek.elpmobile.framework.cache;

/**
 * The app's in-memory object cache under the name the user-info pages use: the same store as
 * {@link CacheManager}.
 */
public class ObjectCache {

    private static final ObjectCache instance = new ObjectCache();

    public static ObjectCache getInstance() {
        return instance;
    }

    public Object get(String key) {
        return CacheManager.getInstance().get(key);
    }

    public void put(String key, Object value) {
        CacheManager.getInstance().put(key, value);
    }
}
