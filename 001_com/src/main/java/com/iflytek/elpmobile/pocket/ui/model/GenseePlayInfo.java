package com.iflytek.elpmobile.pocket.ui.model;

public class GenseePlayInfo {
    private String title;
    private String roomNumber;
    private String domain;
    private String joinPwd;
    private long intervalTime;
    private String lessionId;
    private long startTime;
    private long endTime;
    private String teacherName;

    public String getTitle() {
        return title;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getDomain() {
        return domain;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public String getLessionId() {
        return lessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
