package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class BlindInfo {

    private String chapters;
    private int refreshTime;

    public String getChapters() {
        return chapters;
    }

    public int getRefreshTime() {
        return refreshTime;
    }
}
