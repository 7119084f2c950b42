package com.iflytek.elpmobile.framework.message;

import android.os.Message;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;

/**
 * Hands messages to the live pages (MessageHandlers). This base delivers through the framework's
 * default manager (ManagerRegistry); the default manager class itself
 * (framework.manager.MessageDispatcher) extends it and delivers to its own pages.
 */
public class MessageDispatcher {

    /** To every live page. */
    public void dispatchMessage(Message message) {
        ManagerRegistry.getInstance().getDefaultManager().broadcast(message);
    }

    /** To the live pages of the given class; false when there is none. */
    public boolean dispatch(Class<?> cls, Message message) {
        return ManagerRegistry.getInstance().getDefaultManager().sendMessage(cls, message);
    }

    public boolean send(Class<?> cls, Message message) {
        return dispatch(cls, message);
    }
}
