package com.iflytek.elpmobile.framework.messaging;

import android.os.Message;

// The older screens' message dispatcher (service 0 of their service
// factory), which hands a message to the screens registered under an activity id.
public interface MessageDispatcher {

    void send(byte activityId, Message message);
}
