package com.iflytek.elpmobile.framework.prefs;

// Written from its callers.
public class AppPreferences {

    private static boolean instance;

    public static boolean getInstance() {
        return instance;
    }
}
