package com.iflytek.elpmobile.smartlearning.mission.model;

public class StudyCardData {
    public String getTitle() {
        return null;
    }

    public String getContent() {
        return null;
    }
}
