package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class ValueRecorder {

    public static void mark(java.lang.String arg0, int arg1) {
    }

    public static void commit(java.lang.String arg0, int arg1) {
    }
}
