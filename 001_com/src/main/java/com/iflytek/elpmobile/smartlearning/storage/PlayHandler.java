package com.iflytek.elpmobile.smartlearning.storage;

public class PlayHandler {
    public static void putString(String arg0, String arg1) {
    }

    public static String getString(String arg0) {
        return null;
    }
}
