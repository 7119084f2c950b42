package com.iflytek.elpmobile.smartlearning.engine.core;

import android.os.Message;

/**
 * The message engine as some older screens see it (EngineManager.getHandler(0)).
 */
public interface Engine {

    void sendMessage(byte activityId, Message message);
}
