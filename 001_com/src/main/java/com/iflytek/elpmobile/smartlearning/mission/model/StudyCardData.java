package com.iflytek.elpmobile.smartlearning.mission.model;

/** A knowledge card of a mission's study page: its title and its (HTML) content. */
public class StudyCardData {
    private String title;
    private String content;

    public StudyCardData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
