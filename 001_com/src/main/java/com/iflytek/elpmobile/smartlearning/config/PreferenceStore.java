package com.iflytek.elpmobile.smartlearning.config;

public class PreferenceStore {
    public static PreferenceStore getInstance() {
        return null;
    }

    public boolean getBoolean(String arg0) {
        return false;
    }
}
