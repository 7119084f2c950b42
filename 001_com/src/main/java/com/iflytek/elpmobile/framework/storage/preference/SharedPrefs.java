package com.iflytek.elpmobile.framework.storage.preference;

// Written from its callers.
public class SharedPrefs {

    public static void putBoolean(java.lang.String arg0, boolean arg1) {
    }
}
