package com.iflytek.elpmobile.framework.core;

import android.os.Message;

// The older screens' message dispatcher (service 0 of their service
// factory), which hands a message to the screens registered under an activity id.
public interface MessageDispatcher {

    void sendMessage(byte activityId, Message message);
}
