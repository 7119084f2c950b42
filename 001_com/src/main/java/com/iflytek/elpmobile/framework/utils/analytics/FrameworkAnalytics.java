package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class FrameworkAnalytics {

    public static class VipStatistics {

        public static void recordVipClick(android.support.v4.app.FragmentActivity arg0, java.lang.String arg1) {
        }
    }

    public static final Object PrepareExamEvents = null;
}
