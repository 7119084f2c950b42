package com.iflytek.elpmobile.framework.plugin.message;

// Written from its callers.
public class MessageDispatcher {

    public static void dispatchMessage(android.os.Message arg0) {
    }
}
