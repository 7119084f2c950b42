package com.iflytek.elpmobile.smartlearning.ui.news.model;

public class HDNewsInfo {
    private boolean id;
    private boolean expired;
    private String clickType;
    private String clickValue;
    private boolean read;
    private String title;
    private String createTime;
    private String summary;
    private String coverImage;

    public boolean getId() {
        return id;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getClickType() {
        return clickType;
    }

    public String getClickValue() {
        return clickValue;
    }

    public void setRead(boolean arg0) {
        this.read = arg0;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public boolean isRead() {
        return read;
    }
}
