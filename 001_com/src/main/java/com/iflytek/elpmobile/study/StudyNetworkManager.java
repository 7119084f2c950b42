package com.iflytek.elpmobile.study;

import com.iflytek.elpmobile.study.manager.NetworkManager;

/**
 * Entry to the study module's requests: its request helper is the study NetworkManager that
 * StudyEngine keeps.
 */
public final class StudyNetworkManager {

    private static final StudyNetworkManager INSTANCE = new StudyNetworkManager();

    private StudyNetworkManager() {
    }

    public static StudyNetworkManager getInstance() {
        return INSTANCE;
    }

    public NetworkManager getRequestHelper() {
        return StudyEngine.getInstance().getNetworkManager();
    }
}
