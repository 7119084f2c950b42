package com.iflytek.elpmobile.smartlearning.config;

public class ConfigUtils {
    public static Object getString(String arg0, String arg1) {
        return null;
    }
}
