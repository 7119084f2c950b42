package com.iflytek.elpmobile.smartlearning.preference;

public class PreferenceHelper {
    public static PreferenceHelper getInstance() {
        return null;
    }
    public boolean getBoolean(String arg0) {
        return false;
    }

    public void putBoolean(String arg0, boolean arg1) {
    }
}
