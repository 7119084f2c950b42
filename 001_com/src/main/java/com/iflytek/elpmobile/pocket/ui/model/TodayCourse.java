package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 今天的课（id、时间在 Course 里）
 */
public class TodayCourse extends Course {
    private String title;
    private String teacherName;
    private int liveStatus;
    private boolean viewed;

    public String getTitle() {
        return title;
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
