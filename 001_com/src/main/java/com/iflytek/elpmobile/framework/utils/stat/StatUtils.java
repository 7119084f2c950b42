package com.iflytek.elpmobile.framework.utils.stat;

// Written from its callers.
public class StatUtils {

    public static final Object Task = null;
}
