package com.iflytek.elpmobile.smartlearning.storage;

public class PrefStore {
    public static void putString(String arg0, String arg1) {
    }
}
