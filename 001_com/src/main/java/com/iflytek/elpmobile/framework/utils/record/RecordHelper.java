package com.iflytek.elpmobile.framework.utils.record;

// Written from its callers.
public class RecordHelper {

    public static final Object PatchRecord = null;
}
