package com.iflytek.elpmobile.framework.utils.stats;

// Written from its callers.
public class StatsEvents {

    /** The PageEvents events: each call is logged with its arguments (analytics). */
    public static final class PageEvents {
        public static void reportPageParamEvent(Object... args) {
            android.util.Log.d("StatsEvents", "PageEvents.reportPageParamEvent" + java.util.Arrays.toString(args));
        }
    }
}
