package com.iflytek.elpmobile.smartlearning.setting.store;

public class SettingsManager {
    public static SettingsManager getInstance() {
        return null;
    }
    public boolean getBoolean(String arg0) {
        return false;
    }
}
