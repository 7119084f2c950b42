package com.iflytek.elpmobile.pocket.ui.model;

public class CratConfig {
    private boolean isShow;
    private String url;

    public boolean isIsShow() {
        return isShow;
    }

    public String getUrl() {
        return url;
    }
}
