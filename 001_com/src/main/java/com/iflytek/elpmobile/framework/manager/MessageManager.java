package com.iflytek.elpmobile.framework.manager;

// Written from its callers.
public class MessageManager {

    public static void sendMessage(android.os.Message arg0) {
    }

    public static void sendMessage(java.lang.Class<?> arg0, android.os.Message arg1) {
    }
}
