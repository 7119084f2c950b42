package com.iflytek.elpmobile.study;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;

/**
 * Hands out the study module's managers by type: 0 message dispatcher, 1 network manager,
 * 2 database manager. The managers themselves are kept by StudyEngine.
 */
public class ManagerFactory {

    private static final ManagerFactory INSTANCE = new ManagerFactory();

    protected ManagerFactory() {
    }

    public static ManagerFactory getInstance() {
        return INSTANCE;
    }

    public FrameworkManager getManager(byte type) {
        return StudyEngine.getInstance().getPlugin(type);
    }
}
