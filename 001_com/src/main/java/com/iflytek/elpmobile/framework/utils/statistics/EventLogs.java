package com.iflytek.elpmobile.framework.utils.statistics;

// Written from its callers.
public class EventLogs {

    public static final Object PageEvents = null;

    public static final Object ButtonEvents = null;

    public static final Object ReportEvents = null;
}
