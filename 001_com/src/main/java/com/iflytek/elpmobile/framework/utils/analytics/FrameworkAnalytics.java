package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class FrameworkAnalytics {

    public static class VipStatistics {
    }

    public static final Object PrepareExamEvents = null;
}
