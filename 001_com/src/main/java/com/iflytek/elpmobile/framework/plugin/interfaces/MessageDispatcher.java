package com.iflytek.elpmobile.framework.plugin.interfaces;

// Written from its callers.
public class MessageDispatcher {

    public static Object dispatchMessage(android.os.Message arg0) {
        return null;
    }
}
