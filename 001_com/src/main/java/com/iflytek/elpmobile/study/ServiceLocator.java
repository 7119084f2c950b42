package com.iflytek.elpmobile.study;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;

/**
 * Looks up the study module's services by type: 0 message dispatcher, 1 study api (the network
 * manager), 2 study cache (the database manager). The instances are kept by StudyEngine.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public FrameworkManager getService(byte type) {
        return StudyEngine.getInstance().getPlugin(type);
    }
}
