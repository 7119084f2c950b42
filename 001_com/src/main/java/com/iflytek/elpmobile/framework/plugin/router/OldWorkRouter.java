package com.iflytek.elpmobile.framework.plugin.router;

// Written from its callers.
public class OldWorkRouter {

    public static void openOldWork(android.content.Context arg0) {
    }
}
