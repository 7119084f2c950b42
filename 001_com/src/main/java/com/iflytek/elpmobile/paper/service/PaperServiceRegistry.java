package com.iflytek.elpmobile.paper.service;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.study.ServiceLocator;

/**
 * The service lookup under the name the video play view uses: type 1 is the study api (the study
 * module's network manager), as in ServiceLocator.
 */
public final class PaperServiceRegistry {

    private static final PaperServiceRegistry INSTANCE = new PaperServiceRegistry();

    private PaperServiceRegistry() {
    }

    public static PaperServiceRegistry getInstance() {
        return INSTANCE;
    }

    public FrameworkManager getService(byte type) {
        return ServiceLocator.getInstance().getService(type);
    }
}
