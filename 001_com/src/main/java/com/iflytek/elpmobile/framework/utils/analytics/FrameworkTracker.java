package com.iflytek.elpmobile.framework.utils.analytics;

// Written from its callers.
public class FrameworkTracker {

    public static final Object PrepareExamEvents = null;
}
