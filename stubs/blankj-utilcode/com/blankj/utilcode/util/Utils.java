// Stand-in for the AndroidUtilCode library (the served com.blankj:utilcode needs AndroidX, which this
// support-library build does not carry).
package com.blankj.utilcode.util;

import android.content.Context;

/** Holds the application context for the other helpers (init). */
public final class Utils {
    private static Context app;

    public static void init(Context context) {
        app = context == null ? null : context.getApplicationContext();
    }

    static Context getApp() {
        return app;
    }
}
