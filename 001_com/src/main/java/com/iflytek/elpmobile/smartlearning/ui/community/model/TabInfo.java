package com.iflytek.elpmobile.smartlearning.ui.community.model;

/** A tab of the community tab strip: its title and its kind. */
public class TabInfo {
    private int type;
    private String title;

    public void setType(int arg0) {
        this.type = arg0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
