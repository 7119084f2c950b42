package com.iflytek.elpmobile.smartlearning.ui.news.model;

public class XTNewsInfo {
    public String getClickType() {
        return null;
    }

    public String getClickValue() {
        return null;
    }

    public boolean getId() {
        return false;
    }

    public void setRead(boolean arg0) {
    }

    public String getCreateTime() {
        return null;
    }

    public String getSummary() {
        return null;
    }

    public boolean isRead() {
        return false;
    }

    public void setSummary(String arg0) {
    }

    public void setId(int arg0) {
    }

    public void setCreateTime(String arg0) {
    }

    public void setClickType(String arg0) {
    }

    public void setSource(String arg0) {
    }

    public void setClickValue(String arg0) {
    }
}
