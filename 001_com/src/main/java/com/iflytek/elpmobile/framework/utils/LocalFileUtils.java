package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class LocalFileUtils {

    public static boolean exists(java.lang.String arg0) {
        return false;
    }

    public static boolean copyFile(java.lang.String arg0, java.lang.String arg1) {
        return false;
    }

    public static void deleteDir(java.io.File arg0) {
    }
}
