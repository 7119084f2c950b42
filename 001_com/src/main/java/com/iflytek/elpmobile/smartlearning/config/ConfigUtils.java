package com.iflytek.elpmobile.smartlearning.config;

import com.iflytek.elpmobile.framework.config.ConfigURL;

/** Addresses kept in the app's settings (ConfigURL), e.g. the comment page's COMMENT_TOPIC_URL. */
public class ConfigUtils {
    public static String getString(String key, String defaultValue) {
        return ConfigURL.urlConfig.getString(key, defaultValue);
    }
}
