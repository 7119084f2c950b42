package com.iflytek.elpmobile.utils;

public class AnalyticsTracker {
    public static class EventTracker {
    }
}
