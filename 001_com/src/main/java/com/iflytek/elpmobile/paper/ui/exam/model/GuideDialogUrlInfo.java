package com.iflytek.elpmobile.paper.ui.exam.model;

public class GuideDialogUrlInfo {

    private String imageUrl;
    private boolean isValid;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setImageUrl(String arg0) {
        this.imageUrl = arg0;
    }

    public void setIsValid(boolean arg0) {
        this.isValid = arg0;
    }

    public void setLinkUrl(String arg0) {
        this.linkUrl = arg0;
    }
}
