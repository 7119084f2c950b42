package com.iflytek.elpmobile.smartlearning.mission.model;

public class StudyCardData {
    public Object getTitle() {
        return null;
    }

    public Object getContent() {
        return null;
    }
}
