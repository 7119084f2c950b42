package com.iflytek.elpmobile.framework.helper.prefs;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

// One-off flags of the settings screens (e.g. whether the user has opened
// the personal settings), kept in the app's preferences.
public class SettingUtil {

    private static final String PREFIX = "setting_flag_";

    public static boolean getFlag(java.lang.String name) {
        return PrefsStore.getBoolean(PREFIX + name, false);
    }

    public static void setFlag(java.lang.String name, boolean value) {
        PrefsStore.putBoolean(PREFIX + name, value);
    }
}
