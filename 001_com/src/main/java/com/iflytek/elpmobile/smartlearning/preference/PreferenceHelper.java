package com.iflytek.elpmobile.smartlearning.preference;

public class PreferenceHelper {
    public static PreferenceHelper getInstance() {
        return null;
    }
    public Object getBoolean(String arg0) {
        return null;
    }

    public void putBoolean(String arg0, boolean arg1) {
    }
}
