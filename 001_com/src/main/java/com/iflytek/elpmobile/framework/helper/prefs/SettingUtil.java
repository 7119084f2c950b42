package com.iflytek.elpmobile.framework.helper.prefs;

// Written from its callers.
public class SettingUtil {

    public static boolean getFlag(java.lang.String arg0) {
        return false;
    }
}
