package com.iflytek.elpmobile.framework.prefs;

import com.iflytek.elpmobile.framework.settings.LockerSettings;

/**
 * The app's settings under this name: the same stored settings and keys as LockerSettings
 * (e.g. LOCKER_SWITCH_ON).
 */
public class AppPreferences {

    private static final AppPreferences INSTANCE = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return LockerSettings.getInstance().getBoolean(key, defaultValue);
    }
}
