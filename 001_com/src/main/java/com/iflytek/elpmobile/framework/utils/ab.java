package com.iflytek.elpmobile.framework.utils;

/**
 * The settings store under its short name (the same store and keys as PrefsStore): a reads a value
 * with a default, b writes one.
 */
public class ab extends PrefsStore {

    public static String a(String key, String def) {
        return getString(key, def);
    }

    public static boolean a(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static boolean b(String key, String value) {
        return putString(key, value);
    }

    public static boolean b(String key, boolean value) {
        return putBoolean(key, value);
    }
}
