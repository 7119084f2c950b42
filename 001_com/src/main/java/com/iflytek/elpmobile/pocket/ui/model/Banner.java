package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class Banner implements Serializable {
    private String image;
    private String id;
    private String externalLink;
    private String internalLink;
    private String otherInfo;
    private String title;

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public String getTitle() {
        return title;
    }
}
