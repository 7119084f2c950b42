package com.iflytek.elpmobile.smartlearning.utils;

public class ResultInfo {
    public boolean isCancelable() {
        return false;
    }

    public Object getImage() {
        return null;
    }

    public Object getExternalLink() {
        return null;
    }

    public Object getInternalLink() {
        return null;
    }

    public Object getId() {
        return null;
    }

    public Object getTag() {
        return null;
    }
}
