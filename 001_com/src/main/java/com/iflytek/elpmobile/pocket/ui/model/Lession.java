package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import java.util.List;

public class Lession implements Serializable {
    private long beginTime;
    private long endTime;
    private String teacherId;
    private String courseId;
    private int sort;
    private String title;
    private int liveStatus;
    private List<Attachment> attachments;
    private RoomInfo roomInfo;
    private int id;
    private int progress;
    private String highlight;
    private boolean viewed;

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isViewed() {
        return viewed;
    }
}
