package com.iflytek.elpmobile.framework.entities;

// Written from its callers.
public class CustomSiteUrl {

    public CustomSiteUrl(android.content.Context arg0) {
    }

    public CustomSiteUrl() {
    }

    private java.lang.String url;

    public void setUrl(java.lang.String arg0) {
        this.url = arg0;
    }

    private java.lang.String shareContent;

    public void setShareContent(java.lang.String arg0) {
        this.shareContent = arg0;
    }
}
