package com.iflytek.elpmobile.smartlearning.mission.model;

public class StudyCardData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
