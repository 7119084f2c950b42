package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class StudyInfo {
    public String getId() {
        return null;
    }

    public String getName() {
        return null;
    }
}
