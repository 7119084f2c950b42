package com.iflytek.elpmobile.smartlearning.prefs;

import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

/** A value kept in the app's preferences (where storage.PrefStore puts it). */
public class PrefStore {
    public static String getString(String key, String defaultValue) {
        return PreferenceUtil.getString(key, defaultValue);
    }
}
