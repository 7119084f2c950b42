package com.iflytek.elpmobile.smartlearning.utils;

/** Texts kept in the app's preferences (the same store as PreferenceUtil). */
public class SharedPrefUtils {
    public static String getString(String key, String defaultValue) {
        return PreferenceUtil.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }
}
