package com.iflytek.elpmobile.framework.plugins.app;

// Written from its callers.
public class AppMessageHandler {

    public static void handleMessage(android.os.Message arg0) {
    }
}
