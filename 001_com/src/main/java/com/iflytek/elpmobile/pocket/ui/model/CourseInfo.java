package com.iflytek.elpmobile.pocket.ui.model;

public class CourseInfo {
    private int id;
    private boolean viewed;
    private String title;
    private long beginTime;

    public int getId() {
        return id;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public String getTitle() {
        return title;
    }

    public long getBeginTime() {
        return beginTime;
    }
}
