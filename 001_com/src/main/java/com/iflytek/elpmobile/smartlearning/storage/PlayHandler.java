package com.iflytek.elpmobile.smartlearning.storage;

import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/** The old user model's saved values (token, user id), kept in the app's preferences. */
public class PlayHandler {
    public static void putString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }

    public static String getString(String key) {
        return PreferenceUtil.getString(key, (String) null);
    }
}
