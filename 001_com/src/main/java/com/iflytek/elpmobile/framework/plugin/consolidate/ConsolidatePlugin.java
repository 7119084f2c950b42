package com.iflytek.elpmobile.framework.plugin.consolidate;

// Written from its callers.
public class ConsolidatePlugin {

    public static Object launch(android.content.Context arg0, android.content.Intent arg1) {
        return null;
    }
}
