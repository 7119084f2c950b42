package com.iflytek.elpmobile.smartlearning.preference;

public class PreferenceUtil {
    public static Object getBoolean(String arg0) {
        return null;
    }

    public static void putBoolean(String arg0, boolean arg1) {
    }
}
