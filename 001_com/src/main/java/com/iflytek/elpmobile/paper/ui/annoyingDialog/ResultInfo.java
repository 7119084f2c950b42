package com.iflytek.elpmobile.paper.ui.annoyingDialog;

public class ResultInfo {

    private boolean cancelable;
    private String externalLink;
    private Object id;
    private Object image;
    private String internalLink;
    private Object tag;

    public String getExternalLink() {
        return externalLink;
    }

    public Object getId() {
        return id;
    }

    public Object getImage() {
        return image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
