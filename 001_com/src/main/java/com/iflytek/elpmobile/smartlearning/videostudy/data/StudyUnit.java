package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class StudyUnit {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
