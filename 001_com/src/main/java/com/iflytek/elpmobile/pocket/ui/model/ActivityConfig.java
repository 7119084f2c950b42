package com.iflytek.elpmobile.pocket.ui.model;

public class ActivityConfig {
    private boolean isShow;
    private String url;
    private String backgroundUrl;

    public boolean isIsShow() {
        return isShow;
    }

    public String getUrl() {
        return url;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
