package com.iflytek.elpmobile.pocket.engine;

import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

/**
 * Entry point of the course module for the home-page views: hands out the module's request
 * helper (the course module's NetworkManager, see AppEngine).
 */
public class PocketEngine {

    private static final PocketEngine INSTANCE = new PocketEngine();

    public static PocketEngine getInstance() {
        return INSTANCE;
    }

    public NetworkManager getRequestHelper() {
        return AppEngine.getInstance().getNetworkManager();
    }
}
