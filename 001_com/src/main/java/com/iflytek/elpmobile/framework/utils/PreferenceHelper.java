package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class PreferenceHelper {

    public static boolean getBoolean3(java.lang.String arg0, boolean arg1) {
        return false;
    }
}
