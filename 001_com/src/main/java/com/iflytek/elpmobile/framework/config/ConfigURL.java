package com.iflytek.elpmobile.framework.config;

import com.iflytek.elpmobile.framework.settings.LockerSettings;

/**
 * Addresses kept in the app's settings file (the one StudentSettings and GlobalCache.store use):
 * urlConfig.getString(key, default) reads the stored address or the default.
 */
public class ConfigURL {

    public static final UrlStore urlConfig = new UrlStore();

    public static class UrlStore {

        public String getString(String key, String defaultValue) {
            return LockerSettings.getInstance().getString(key, defaultValue);
        }
    }
}
