/*
 * A process-wide singleton that reads and writes typed values in one private SharedPreferences
 * file, with key and mode constants for the locker settings. init must run with a Context before
 * any get or put, because the preferences and editor fields stay null until then. Every getter and
 * setter runs inside one shared lock, and every setter commits at once through the single editor
 * created in init.
 */
package com.iflytek.elpmobile.framework.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class LockerSettings {

    public static final String LOCKER_SWITCH_ON_KEY = "LOCKER_SWITCH_ON";

    public static final String LIGHT_SCREEN_ON_KEY = "LIGHT_SCREEN_ON";

    public static final String FINISH_INITIAL_SETTING_KEY = "HAS_FINISH_INITIAL_SETTING";

    public static final int MODE_NONE = 0;
    public static final int MODE_DIGIT = 1;
    public static final int MODE_PATTERN = 2;
    public static final int MODE_PASSWORD = 3;

    public static final String DIGIT_CODE_KEY = "DIGIT_CODE";

    public static final String PATTERN_CODE_KEY = "PATTERN_CODE";

    public static final String PASSWORD_TYPE_KEY = "PASSWORD_TYPE";

    public static final int PASSWORD_TYPE_NONE = 0;
    public static final int PASSWORD_TYPE_DIGIT = 1;
    public static final int PASSWORD_TYPE_PATTERN = 2;

    public static final String SELECT_SUBJECTS_KEY = "SELECT_SUBJECTS";

    private static final String TAG = "LockerSetting";
    private static final String PREFS_NAME = "LOCKER_SETTING";
    /**
     * Created lazily by getInstance; that method is synchronized so concurrent first calls cannot
     * build two instances.
     */
    private static LockerSettings instance;
    private SharedPreferences preferences;
    /**
     * Obtained once in init and reused by every put, so all writes go through this one editor and
     * each commit flushes whatever it holds.
     */
    private SharedPreferences.Editor editor;

    /**
     * Serializes the getters and setters against each other; containsKey does not take it.
     */
    private final Object lock = new Object();

    public static synchronized LockerSettings getInstance() {
        if (instance == null) {
            instance = new LockerSettings();
        }
        return instance;
    }

    /**
     * Binds the singleton to the private "LOCKER_SETTING" file; calling it again replaces both
     * preferences and editor with fresh ones.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue) throws ClassCastException {
        synchronized (lock) {
            return preferences.getBoolean(key, defaultValue);
        }
    }

    /**
     * Unlike the other getters, this returns the default both for a missing key and for a key
     * stored with another type: a value saved with putString makes getInt throw
     * ClassCastException, which is caught here.
     */
    public int getInt(String key, int defaultValue) throws ClassCastException {
        synchronized (lock) {
            int value = defaultValue;
            if (preferences.contains(key)) {
                try {
                    value = preferences.getInt(key, defaultValue);
                } catch (ClassCastException e) {
                }
            }
            return value;
        }
    }

    public float getFloat(String key, float defaultValue) throws ClassCastException {
        synchronized (lock) {
            return preferences.getFloat(key, defaultValue);
        }
    }

    public long getLong(String key, long defaultValue) throws ClassCastException {
        synchronized (lock) {
            return preferences.getLong(key, defaultValue);
        }
    }

    public String getString(String key, String defaultValue) throws ClassCastException {
        synchronized (lock) {
            return preferences.getString(key, defaultValue);
        }
    }

    public void putBoolean(String key, boolean value) {
        synchronized (lock) {
            editor.putBoolean(key, value);
            // commit writes synchronously and blocks the caller until the file is stored; its
            // success flag is dropped.
            editor.commit();
        }
    }

    public void putInt(String key, int value) {
        synchronized (lock) {
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public void putFloat(String key, float value) {
        synchronized (lock) {
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public void putLong(String key, long value) {
        synchronized (lock) {
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public void putString(String key, String value) {
        synchronized (lock) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Reads without taking the lock, unlike the other accessors.
     */
    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

}
