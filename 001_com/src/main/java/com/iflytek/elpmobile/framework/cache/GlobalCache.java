package com.iflytek.elpmobile.framework.cache;

import com.iflytek.elpmobile.framework.settings.LockerSettings;

/**
 * Values kept for the whole app across runs: store writes to the app's settings file (the same one
 * StudentSettings reads, e.g. StudentSettings.CommentSettings.COMMENT_TOPIC_URL_KEY).
 */
public class GlobalCache {

    public static final Store store = new Store();

    public static class Store {

        public void put(String key, String value) {
            LockerSettings.getInstance().putString(key, value);
        }
    }
}
