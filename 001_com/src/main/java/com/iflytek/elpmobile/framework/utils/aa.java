package com.iflytek.elpmobile.framework.utils;

/**
 * The settings store under another short name (the same store as PrefsStore): a reads a flag with
 * a default.
 */
public class aa extends PrefsStore {

    public static boolean a(String key, boolean def) {
        return getBoolean(key, def);
    }
}
