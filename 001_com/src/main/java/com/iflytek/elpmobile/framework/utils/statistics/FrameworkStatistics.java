package com.iflytek.elpmobile.framework.utils.statistics;

// Written from its callers.
public class FrameworkStatistics {

    public static final Object ExamEvents = null;

    public static final Object PayEvents = null;

    public static final Object ReportEvents = null;
}
