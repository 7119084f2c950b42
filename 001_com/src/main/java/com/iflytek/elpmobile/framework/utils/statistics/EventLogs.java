package com.iflytek.elpmobile.framework.utils.statistics;

// Written from its callers.
public class EventLogs {

    /** The PageEvents events: each call is logged with its arguments (analytics). */
    public static final class PageEvents {
        public static void onHighestSubjectSelected(Object... args) {
            android.util.Log.d("EventLogs", "PageEvents.onHighestSubjectSelected" + java.util.Arrays.toString(args));
        }
    }

    /** The ButtonEvents events: each call is logged with its arguments (analytics). */
    public static final class ButtonEvents {
        public static void onThreePlusXClick(Object... args) {
            android.util.Log.d("EventLogs", "ButtonEvents.onThreePlusXClick" + java.util.Arrays.toString(args));
        }
    }

    /** The ReportEvents events: each call is logged with its arguments (analytics). */
    public static final class ReportEvents {
        public static void onPrepareExamBannerClick(Object... args) {
            android.util.Log.d("EventLogs", "ReportEvents.onPrepareExamBannerClick" + java.util.Arrays.toString(args));
        }
    }
}
