package com.iflytek.elpmobile.framework.utils.stats;

// Written from its callers.
public class StatsReporter {

    /** The AppealEvents events: each call is logged with its arguments (analytics). */
    public static final class AppealEvents {
        public static void reportApplyDialogShown(Object... args) {
            android.util.Log.d("StatsReporter", "AppealEvents.reportApplyDialogShown" + java.util.Arrays.toString(args));
        }
    }
}
