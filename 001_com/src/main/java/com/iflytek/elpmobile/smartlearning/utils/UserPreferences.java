package com.iflytek.elpmobile.smartlearning.utils;

public class UserPreferences {
    public static String getString(String arg0, String arg1) {
        return null;
    }
}
