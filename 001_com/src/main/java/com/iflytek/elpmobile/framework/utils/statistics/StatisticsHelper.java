package com.iflytek.elpmobile.framework.utils.statistics;

// Written from its callers.
public class StatisticsHelper {

    public static class PageEvents {

        public static void reportPageOpen(android.content.Context arg0) {
        }

        public static void reportPageBack(android.content.Context arg0) {
        }

        public static void reportPageOpen(android.support.v4.app.FragmentActivity arg0) {
        }
    }

    /** Custom events (event name): each is logged (analytics). */
    public static final class EventReporter {
        public static void reportEvent(android.content.Context context, String event) {
            android.util.Log.d("StatisticsHelper", "EventReporter.reportEvent " + event);
        }
    }

    /** The sessionTracker events: each call is logged with its arguments (analytics). */
    public static final class sessionTracker {
        public static void onCollectOpen(Object... args) {
            android.util.Log.d("StatisticsHelper", "sessionTracker.onCollectOpen" + java.util.Arrays.toString(args));
        }
    }

    /** The eventReporter events: each call is logged with its arguments (analytics). */
    public static final class eventReporter {
        public static void onPkResult(Object... args) {
            android.util.Log.d("StatisticsHelper", "eventReporter.onPkResult" + java.util.Arrays.toString(args));
        }
        public static void onShareClick(Object... args) {
            android.util.Log.d("StatisticsHelper", "eventReporter.onShareClick" + java.util.Arrays.toString(args));
        }
    }
}
