package com.iflytek.elpmobile.framework.manager;

// Written from its callers.
public class BaseManager {

    public static void sendMessage(android.os.Message arg0) {
    }
}
