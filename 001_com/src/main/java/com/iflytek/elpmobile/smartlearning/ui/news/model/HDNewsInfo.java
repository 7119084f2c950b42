package com.iflytek.elpmobile.smartlearning.ui.news.model;

public class HDNewsInfo {
    public boolean getId() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public String getClickType() {
        return null;
    }

    public String getClickValue() {
        return null;
    }

    public void setRead(boolean arg0) {
    }

    public String getTitle() {
        return null;
    }

    public String getCreateTime() {
        return null;
    }

    public String getSummary() {
        return null;
    }

    public String getCoverImage() {
        return null;
    }

    public boolean isRead() {
        return false;
    }
}
