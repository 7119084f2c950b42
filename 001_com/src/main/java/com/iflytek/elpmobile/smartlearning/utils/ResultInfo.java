package com.iflytek.elpmobile.smartlearning.utils;

public class ResultInfo {
    public boolean isCancelable() {
        return false;
    }

    public String getImage() {
        return null;
    }

    public String getExternalLink() {
        return null;
    }

    public String getInternalLink() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getTag() {
        return null;
    }
}
