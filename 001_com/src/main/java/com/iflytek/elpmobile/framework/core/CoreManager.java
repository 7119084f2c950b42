package com.iflytek.elpmobile.framework.core;

import com.iflytek.elpmobile.framework.manager.MessageDispatcher;

/**
 * Core services reached through one object: the message center is the default message dispatcher
 * of ManagerRegistry (sendMessage(cls, msg) hands a message to the live screens of that class).
 */
public class CoreManager {

    private static final CoreManager instance = new CoreManager();

    public static CoreManager getInstance() {
        return instance;
    }

    public MessageDispatcher getMessageCenter() {
        return ManagerRegistry.getInstance().getDefaultManager();
    }
}
