package com.iflytek.elpmobile.pocket.ui.model;

public class TodayCourse extends Course {
    private String id;
    private String title;
    private long beginTime;
    private long endTime;
    private String teacherName;
    private int liveStatus;
    private boolean viewed;

    public String getId() {
        return id;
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

    public String getTeacherName() {
        return teacherName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public boolean isViewed() {
        return viewed;
    }
}
