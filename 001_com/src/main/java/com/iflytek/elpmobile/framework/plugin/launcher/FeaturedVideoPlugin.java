package com.iflytek.elpmobile.framework.plugin.launcher;

// Written from its callers.
public class FeaturedVideoPlugin {

    public static void launch(android.content.Context arg0, android.content.Intent arg1) {
    }
}
