package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class PageStatistics {

    public static final Object PageEvents = null;
}
