package com.iflytek.elpmobile.smartlearning.utils;

public class ResultInfo {
    private boolean cancelable;
    private String image;
    private String externalLink;
    private String internalLink;
    private String id;
    private String tag;

    public boolean isCancelable() {
        return cancelable;
    }

    public String getImage() {
        return image;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
