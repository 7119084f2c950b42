package com.iflytek.elpmobile.paper.model;

import java.util.List;

public class VideoPositionInfo {

    private Object grade;
    private Object id;
    private String lesson;
    private String playCount;
    private Object subject;
    private Object thumbnail;

    public Object getGrade() {
        return grade;
    }

    public Object getId() {
        return id;
    }

    public String getLesson() {
        return lesson;
    }

    public String getPlayCount() {
        return playCount;
    }

    public Object getSubject() {
        return subject;
    }

    public Object getThumbnail() {
        return thumbnail;
    }

    public static List<VideoPositionInfo> toVideoPositionInfoList(String arg0) {
        return null;
    }
}
