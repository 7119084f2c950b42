package com.iflytek.elpmobile.smartlearning.prefs;

public class PrefStore {
    public static String getString(String arg0, String arg1) {
        return null;
    }
}
