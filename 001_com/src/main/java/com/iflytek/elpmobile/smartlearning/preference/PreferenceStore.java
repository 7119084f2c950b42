package com.iflytek.elpmobile.smartlearning.preference;

public class PreferenceStore {
    public static PreferenceStore getInstance() {
        return null;
    }
    public Object getBoolean(String arg0) {
        return null;
    }

    public int getInt(String arg0) {
        return 0;
    }

    public void putBoolean(String arg0, boolean arg1) {
    }

    public void putInt(String arg0, int arg1) {
    }

    public String getString(String arg0, String arg1) {
        return null;
    }

    public void putString(String arg0, String arg1) {
    }
}
