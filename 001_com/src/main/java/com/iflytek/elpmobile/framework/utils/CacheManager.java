package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 持久的字符串缓存：每个名字一份 SharedPreferences，值可带有效期（秒），过期的值读出为 null 并被清掉。
 */
public class CacheManager {

    private static final String DEFAULT_NAME = "framework_cache";
    private static final String EXPIRE_SUFFIX = "#expire";
    private static final Map<String, CacheManager> INSTANCES = new HashMap<String, CacheManager>();

    private final SharedPreferences mPrefs;

    private CacheManager(Context context, String name) {
        mPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    public static synchronized CacheManager getInstance(Context context, String name) {
        CacheManager manager = INSTANCES.get(name);
        if (manager == null) {
            manager = new CacheManager(context, name);
            INSTANCES.put(name, manager);
        }
        return manager;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    /** The cache of the given name (see getInstance(Context, String)). */
    public static CacheManager get(Context context, String name) {
        return getInstance(context, name);
    }

    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).remove(key + EXPIRE_SUFFIX).apply();
    }

    /** 保存 value，saveSeconds 秒后失效 */
    public void put(String key, String value, int saveSeconds) {
        long expireAt = System.currentTimeMillis() + saveSeconds * 1000L;
        mPrefs.edit().putString(key, value).putLong(key + EXPIRE_SUFFIX, expireAt).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putStringWithExpire(String key, String value, int saveSeconds) {
        put(key, value, saveSeconds);
    }

    /** 未保存或已过期时为 null */
    public String get(String key) {
        long expireAt = mPrefs.getLong(key + EXPIRE_SUFFIX, 0L);
        if (expireAt > 0 && System.currentTimeMillis() > expireAt) {
            remove(key);
            return null;
        }
        return mPrefs.getString(key, null);
    }

    public String getAsString(String key) {
        return get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).remove(key + EXPIRE_SUFFIX).apply();
    }

    /** 清掉某套题的缓存内容 */
    public void clearTopicSetCache(String topicSetId) {
        remove(topicSetId);
    }
}
