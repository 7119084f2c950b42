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

    public static final Object EventReporter = null;

    public static final Object sessionTracker = null;

    public static final Object eventReporter = null;
}
