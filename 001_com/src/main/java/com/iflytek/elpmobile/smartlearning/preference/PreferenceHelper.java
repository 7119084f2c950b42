package com.iflytek.elpmobile.smartlearning.preference;

import com.iflytek.elpmobile.framework.settings.LockerSettings;

/**
 * The app's settings store under the name these screens use: the same stored settings and keys as
 * LockerSettings (e.g. LOCKER_SWITCH_ON). A key never stored reads as false / 0 / the default.
 */
public class PreferenceHelper {

    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    private PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private static LockerSettings store() {
        return LockerSettings.getInstance();
    }

    public boolean getBoolean(String key) {
        return store().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public int getInt(String key) {
        return store().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        store().putInt(key, value);
    }

    public String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        store().putString(key, value);
    }
}
