package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class TabInfo {
    private int type;
    private String title;

    public void setType(int arg0) {
        this.type = arg0;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
