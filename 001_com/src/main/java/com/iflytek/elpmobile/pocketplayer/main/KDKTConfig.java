package com.iflytek.elpmobile.pocketplayer.main;

import android.app.Application;

/**
 * Set-up of the live classroom module by the host application: its application object and whether
 * the test service is used (debug builds).
 */
public class KDKTConfig {

    /** True in debug builds: the live room uses the test settings. */
    public static boolean isTestEnvironment;

    private static Application application;

    /** Web view class the classroom pages use; none is configured, so WebViewEx is used. */
    private static Class webClass;

    public static void init(Application app, boolean debug) {
        application = app;
        isTestEnvironment = debug;
    }

    public static void release() {
        application = null;
        webClass = null;
    }

    public static Application getApplication() {
        return application;
    }

    public static Class getWebClass() {
        return webClass;
    }
}
