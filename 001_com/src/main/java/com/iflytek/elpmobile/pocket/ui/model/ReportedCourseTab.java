package com.iflytek.elpmobile.pocket.ui.model;

public class ReportedCourseTab {
    private boolean fromOther;
    private int type;
    private String title;

    public void setFromOther(boolean fromOther) {
        this.fromOther = fromOther;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isFromOther() {
        return fromOther;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
