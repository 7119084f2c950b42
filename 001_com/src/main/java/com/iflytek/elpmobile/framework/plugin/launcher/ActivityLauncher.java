package com.iflytek.elpmobile.framework.plugin.launcher;

// Written from its callers.
public class ActivityLauncher {

    public void launchActivity(android.content.Context arg0, android.content.Intent arg1) {
    }
}
