package com.iflytek.elpmobile.smartlearning.videostudy.data;

/** A stage of the video lessons (e.g. a school year), by id and name. */
public class StudyInfo {
    private String id;
    private String name;

    public StudyInfo() {
    }

    public StudyInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
