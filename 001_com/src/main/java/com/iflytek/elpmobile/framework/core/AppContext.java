package com.iflytek.elpmobile.framework.core;

// Written from its callers.
public class AppContext {

    public static final int versionCode = 840;

    private static Object context;

    public static Object getContext() {
        return context;
    }

    private static long currentTime;

    public static long getCurrentTime() {
        return currentTime;
    }

    private static String cacheDirPath;

    public static String getCacheDirPath() {
        return cacheDirPath;
    }

    private static String cachePath;

    public static String getCachePath() {
        return cachePath;
    }
}
