package com.iflytek.elpmobile.framework.core;

import android.content.Context;

import java.io.File;

// The application context, the current time and the cache folders of the
// community screens (the context is the one the application registers in ManagerRegistry).
public class AppContext {

    public static final int versionCode = 840;

    public static Context getContext() {
        return ManagerRegistry.getInstance().getContext();
    }

    /** The current time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The application's cache folder, with a trailing separator (callers append a file name). */
    public static String getCacheDirPath() {
        Context context = getContext();
        File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getCachePath() {
        return getCacheDirPath();
    }
}
