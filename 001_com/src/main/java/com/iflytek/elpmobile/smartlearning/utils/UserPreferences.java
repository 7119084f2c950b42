package com.iflytek.elpmobile.smartlearning.utils;

/** A value kept in the app's preferences (see PreferenceUtil). */
public class UserPreferences {
    public static String getString(String key, String defaultValue) {
        return PreferenceUtil.getString(key, defaultValue);
    }
}
