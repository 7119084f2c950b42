package com.iflytek.elpmobile.smartlearning.storage;

import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/** A value kept in the app's preferences. */
public class PrefStore {
    public static void putString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }
}
