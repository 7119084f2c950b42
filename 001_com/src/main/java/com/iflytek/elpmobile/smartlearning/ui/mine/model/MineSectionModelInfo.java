package com.iflytek.elpmobile.smartlearning.ui.mine.model;

public class MineSectionModelInfo {
    private String title;
    private String icon;
    private String internalLink;
    private String externalLink;
    private String name;
    private String image;
    private String desc;
    private String group;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getInternalLink() {
        return internalLink;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getGroup() {
        return group;
    }
}
