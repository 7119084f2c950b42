package com.iflytek.elpmobile.smartlearning.utils;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/** The app's preferences under the name the study screens use (the same store as PrefsStore). */
public class PreferenceUtil {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefsStore.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsStore.putBoolean(key, value);
    }

    public static void putValue(String key, Boolean value) {
        PrefsStore.putBoolean(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PrefsStore.getString(key, defaultValue);
    }

    /** The stored text, or the default as text. */
    public static String getString(String key, Object defaultValue) {
        return PrefsStore.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void putString(String key, String value) {
        PrefsStore.putString(key, value);
    }

    public static long getLong(String key) {
        return PrefsStore.getLong(key, 0L);
    }
}
