package com.iflytek.elpmobile.framework.utils.statistics;

// Written from its callers.
public class StatisticsHelper {

    public static class PageEvents {
    }

    public static final Object EventReporter = null;

    public static final Object sessionTracker = null;

    public static final Object eventReporter = null;
}
