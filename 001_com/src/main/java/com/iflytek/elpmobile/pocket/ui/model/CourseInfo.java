package com.iflytek.elpmobile.pocket.ui.model;

public class CourseInfo implements java.io.Serializable {
    private String id;
    private boolean viewed;
    private String title;
    private long beginTime;
    private long endTime;
    private int liveStatus; // 1 直播中, 2 回放, 3 即将开始
    private String progress; // 回放观看进度（百分数）

    public String getId() {
        return id;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isViewed() {
        return viewed;
    }

    public String getTitle() {
        return title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getProgress() {
        return progress;
    }
}
