package com.iflytek.elpmobile.paper.ui.annoyingDialog;

public class ResultInfo {

    private boolean cancelable;
    private String externalLink;
    private String id;
    private String image;
    private String internalLink;
    private String tag;

    public String getExternalLink() {
        return externalLink;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
