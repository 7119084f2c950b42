package com.iflytek.elpmobile.smartlearning.ui.mine.model;

public class MineSectionModelInfo {
    public String getTitle() {
        return null;
    }

    public Object getIcon() {
        return null;
    }

    public Object getInternalLink() {
        return null;
    }

    public Object getExternalLink() {
        return null;
    }

    public Object getName() {
        return null;
    }

    public Object getImage() {
        return null;
    }

    public Object getDesc() {
        return null;
    }

    public String getGroup() {
        return null;
    }
}
