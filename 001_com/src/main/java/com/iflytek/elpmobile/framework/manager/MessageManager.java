package com.iflytek.elpmobile.framework.manager;

import android.os.Message;

/**
 * A module engine's message manager (manager 0) as the paper pages use it: the framework's default
 * manager (MessageDispatcher) is one.
 */
public interface MessageManager {

    /** To every live page. */
    void sendMessage(Message message);

    /** To the live pages of the given class; false when there is none. */
    boolean sendMessage(Class<?> cls, Message message);
}
