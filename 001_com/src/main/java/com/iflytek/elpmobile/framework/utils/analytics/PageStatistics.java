package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class PageStatistics {

    /** The PageEvents events: each call is logged with its arguments (analytics). */
    public static final class PageEvents {
        public static void reportPageName(Object... args) {
            android.util.Log.d("PageStatistics", "PageEvents.reportPageName" + java.util.Arrays.toString(args));
        }
    }
}
