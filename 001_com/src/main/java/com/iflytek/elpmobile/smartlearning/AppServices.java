package com.iflytek.elpmobile.smartlearning;

public class AppServices {
    public static AppServices getInstance() {
        return null;
    }
    public Object getNetworkService() {
        return null;
    }

    public Object getApi() {
        return null;
    }
}
