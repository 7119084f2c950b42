package com.iflytek.elpmobile.smartlearning.engine.impl;

import android.os.Message;

/**
 * The message engine as some older screens see it (engine 0 of EngineManager).
 */
public interface CommonEngine {

    void sendMessage(byte activityId, Message message);
}
