package com.iflytek.elpmobile.framework.core;

import android.content.Context;

import com.iflytek.elpmobile.framework.message.MessageHandler;

/**
 * The app's core services for the screens that reach them through one object: the application
 * context and the message bus (the default message dispatcher of ManagerRegistry, which hands
 * messages such as the pay result to the registered screens).
 */
public class AppCore {

    private static final AppCore instance = new AppCore();

    private final EventBus eventBus = new EventBus();

    private AppCore() {
    }

    public static AppCore getInstance() {
        return instance;
    }

    public Context getContext() {
        return ManagerRegistry.getInstance().getContext();
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** The framework's network manager (its own requests: logs, update, pay, ...). */
    public com.iflytek.elpmobile.framework.manager.NetworkManager getNetworkApi() {
        return ManagerRegistry.getInstance().getNetworkManager();
    }

    /**
     * Registers message handlers (screens implementing MessageHandler) with the default message
     * dispatcher; other objects are ignored.
     */
    public static class EventBus {

        public void register(Object subscriber) {
            if (subscriber instanceof MessageHandler) {
                ManagerRegistry.getInstance().getDefaultManager().addActivity((MessageHandler) subscriber);
            }
        }

        public void unregister(Object subscriber) {
            if (subscriber instanceof MessageHandler) {
                ManagerRegistry.getInstance().getDefaultManager().removeActivity((MessageHandler) subscriber);
            }
        }
    }
}
