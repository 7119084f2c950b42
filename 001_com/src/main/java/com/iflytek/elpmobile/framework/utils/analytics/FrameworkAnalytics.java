package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class FrameworkAnalytics {

    public static class VipStatistics {

        public static void recordVipClick(android.support.v4.app.FragmentActivity arg0, java.lang.String arg1) {
        }
    }

    /** The PrepareExamEvents events: each call is logged with its arguments (analytics). */
    public static final class PrepareExamEvents {
        public static void onSortClick(Object... args) {
            android.util.Log.d("FrameworkAnalytics", "PrepareExamEvents.onSortClick" + java.util.Arrays.toString(args));
        }
    }
}
