package com.iflytek.elpmobile.framework.message;

// Written from its callers.
public interface MessageHandler {

    public void onMessage(android.os.Message arg0) {
    }
}
