package com.iflytek.elpmobile.smartlearning.config;

import com.iflytek.elpmobile.framework.settings.LockerSettings;

/**
 * Settings the server hands the app while it runs (e.g. COMMENT_TOPIC_URL), as GlobalCache.store
 * keeps them in the app's settings file; the default when none was handed.
 */
public class ConfigUtils {
    public static String getString(String key, String defaultValue) {
        return LockerSettings.getInstance().getString(key, defaultValue);
    }
}
