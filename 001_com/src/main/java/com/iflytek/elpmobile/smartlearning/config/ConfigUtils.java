package com.iflytek.elpmobile.smartlearning.config;

public class ConfigUtils {
    public static String getString(String arg0, String arg1) {
        return null;
    }
}
