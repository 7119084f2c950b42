package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

import java.util.List;

/**
 * 课时：课程的一讲（id、标题、时间、直播状态、回放进度、是否看过在 CourseInfo 里）
 */
public class Lession extends CourseInfo implements Serializable {
    private String teacherId;
    private String courseId;
    private int sort;
    private List<Attachment> attachments;
    private RoomInfo roomInfo;
    private String highlight;

    public String getTeacherId() {
        return teacherId;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getSort() {
        return sort;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getHighlight() {
        return highlight;
    }
}
