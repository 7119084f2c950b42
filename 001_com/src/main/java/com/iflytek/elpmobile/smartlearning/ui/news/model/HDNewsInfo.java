package com.iflytek.elpmobile.smartlearning.ui.news.model;

public class HDNewsInfo {
    public boolean getId() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public Object getClickType() {
        return null;
    }

    public Object getClickValue() {
        return null;
    }

    public void setRead(boolean arg0) {
    }

    public Object getTitle() {
        return null;
    }

    public Object getCreateTime() {
        return null;
    }

    public Object getSummary() {
        return null;
    }

    public String getCoverImage() {
        return null;
    }

    public boolean isRead() {
        return false;
    }
}
