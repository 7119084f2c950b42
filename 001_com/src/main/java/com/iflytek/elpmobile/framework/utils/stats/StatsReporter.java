package com.iflytek.elpmobile.framework.utils.stats;

// Written from its callers.
public class StatsReporter {

    public static final Object AppealEvents = null;
}
