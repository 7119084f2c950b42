package com.iflytek.elpmobile.smartlearning.ui.mine.model;

public class MineSectionModelInfo {
    public String getTitle() {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public String getInternalLink() {
        return null;
    }

    public String getExternalLink() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getImage() {
        return null;
    }

    public Object getDesc() {
        return null;
    }

    public String getGroup() {
        return null;
    }
}
