package com.iflytek.elpmobile.framework.plugins.pocket;

// Written from its callers.
public class PocketGuidePlugin {

    public static Object start(android.support.v4.app.FragmentActivity arg0, java.lang.String arg1, java.lang.String arg2) {
        return null;
    }
}
