package com.iflytek.elpmobile.smartlearning.config;

public class PreferenceStore {
    public static PreferenceStore getInstance() {
        return null;
    }

    public Object getBoolean(String arg0) {
        return null;
    }
}
