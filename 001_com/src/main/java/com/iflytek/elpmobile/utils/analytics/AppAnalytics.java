package com.iflytek.elpmobile.utils.analytics;

public class AppAnalytics {
    public static class StudyStatistics {
    }
}
