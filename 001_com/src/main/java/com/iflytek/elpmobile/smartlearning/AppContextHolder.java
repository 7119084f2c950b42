package com.iflytek.elpmobile.smartlearning;

public class AppContextHolder {
    public static AppContextHolder getInstance() {
        return null;
    }
    public Object getCurrentContext() {
        return null;
    }
}
