package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class FrameworkTracker {

    /** The PrepareExamEvents events: each call is logged with its arguments (analytics). */
    public static final class PrepareExamEvents {
        public static void trackMoreKnowledgesClick(Object... args) {
            android.util.Log.d("FrameworkTracker", "PrepareExamEvents.trackMoreKnowledgesClick" + java.util.Arrays.toString(args));
        }
    }
}
