package com.iflytek.elpmobile.smartlearning;

import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

/** The app's network manager under the names the home page views use. */
public class AppServices {

    private static final AppServices INSTANCE = new AppServices();

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    public NetworkManager getNetworkService() {
        return AppEngine.getInstance().getNetworkManager();
    }

    public NetworkManager getApi() {
        return AppEngine.getInstance().getNetworkManager();
    }
}
