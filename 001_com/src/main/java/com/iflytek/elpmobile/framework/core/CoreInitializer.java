package com.iflytek.elpmobile.framework.core;

import com.iflytek.elpmobile.framework.manager.MessageDispatcher;

/**
 * Core services reached through one object: the message manager is the default message dispatcher
 * of ManagerRegistry, with which screens register as message listeners.
 */
public class CoreInitializer {

    private static final CoreInitializer instance = new CoreInitializer();

    public static CoreInitializer getInstance() {
        return instance;
    }

    public MessageDispatcher getMessageManager() {
        return ManagerRegistry.getInstance().getDefaultManager();
    }
}
