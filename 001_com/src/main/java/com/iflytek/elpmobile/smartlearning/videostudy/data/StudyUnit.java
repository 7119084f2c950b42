package com.iflytek.elpmobile.smartlearning.videostudy.data;

/** A unit of the video lessons (e.g. a subject) chosen in the header, by id and name. */
public class StudyUnit {
    private String id;
    private String name;

    public StudyUnit() {
    }

    public StudyUnit(String id, String name) {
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
