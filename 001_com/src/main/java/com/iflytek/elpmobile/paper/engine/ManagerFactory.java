package com.iflytek.elpmobile.paper.engine;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;

/**
 * Hands out the paper module's managers by type (0 dispatcher, 1 network, 2 database); they are
 * kept by AppEngine.
 */
public class ManagerFactory {

    private static final ManagerFactory INSTANCE = new ManagerFactory();

    private ManagerFactory() {
    }

    public static ManagerFactory getInstance() {
        return INSTANCE;
    }

    public FrameworkManager getManager(byte type) {
        return AppEngine.getInstance().getManager(type);
    }
}
