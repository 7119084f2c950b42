package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class TabInfo {
    public void setType(int arg0) {
    }

    public String getTitle() {
        return null;
    }

    public int getType() {
        return 0;
    }
}
