// Stand-in for the AndroidUtilCode library under the shortened names the code uses (the served
// com.blankj:utilcode needs AndroidX, which this support-library build does not carry).
package com.blankj.utilcode.util;

import android.content.Context;

/** Holds the application context for the other helpers (init). */
public final class ae {
    private static Context app;

    public static void a(Context context) {
        app = context == null ? null : context.getApplicationContext();
    }

    static Context app() {
        return app;
    }
}
