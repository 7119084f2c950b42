package com.iflytek.elpmobile.paper.model;

import java.util.List;

public class VideoPositionInfo {

    private String grade;
    private String id;
    private String lesson;
    private String playCount;
    private SubjectBean subject;
    private String thumbnail;

    public String getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public String getLesson() {
        return lesson;
    }

    public String getPlayCount() {
        return playCount;
    }

    public SubjectBean getSubject() {
        return subject;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public static List<VideoPositionInfo> toVideoPositionInfoList(String arg0) {
        return null;
    }
}
