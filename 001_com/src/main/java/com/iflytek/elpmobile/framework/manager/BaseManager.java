package com.iflytek.elpmobile.framework.manager;

import android.os.Message;

/** A module engine's manager 0 as some paper pages use it: sendMessage to every live page. */
public interface BaseManager {

    void sendMessage(Message message);
}
