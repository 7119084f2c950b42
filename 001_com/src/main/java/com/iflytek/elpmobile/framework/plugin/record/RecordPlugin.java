package com.iflytek.elpmobile.framework.plugin.record;

// Written from its callers.
public class RecordPlugin {

    public static void launch(android.support.v4.app.FragmentActivity arg0) {
    }
}
