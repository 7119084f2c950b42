package com.iflytek.elpmobile.smartlearning.preference;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/** Switches kept in the app's preferences (the same store as PrefsStore); unset reads false. */
public class PreferenceUtil {
    public static boolean getBoolean(String key) {
        return PrefsStore.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsStore.putBoolean(key, value);
    }
}
