package com.iflytek.elpmobile.framework.utils.stats;

// Written from its callers.
public class StatsEvents {

    public static final Object PageEvents = null;
}
