package com.iflytek.elpmobile.framework.plug.message;

// Written from its callers.
public class MessageDispatcher {

    public static void sendMessage(android.os.Message arg0) {
    }
}
