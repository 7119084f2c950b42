package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class CloseableUtils {

    public static void closeQuietly(java.io.OutputStream arg0) {
    }

    public static void closeQuietly(java.io.FileOutputStream arg0) {
    }

    public static void closeQuietly(java.io.InputStream arg0) {
    }
}
