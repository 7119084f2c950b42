package com.iflytek.elpmobile.smartlearning.setting.store;

public class SettingsManager {
    public static SettingsManager getInstance() {
        return null;
    }
    public Object getBoolean(String arg0) {
        return null;
    }
}
