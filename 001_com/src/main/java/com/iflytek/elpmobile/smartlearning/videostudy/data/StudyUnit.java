package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class StudyUnit {
    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }
}
