package com.iflytek.elpmobile.framework.utils.stats;

// Written from its callers.
public class ClickStats {

    public static final Object ScoreMall = null;

    public static final Object Friends = null;
}
