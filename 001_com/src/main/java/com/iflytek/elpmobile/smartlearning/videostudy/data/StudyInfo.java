package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class StudyInfo {
    public Object getId() {
        return null;
    }

    public Object getName() {
        return null;
    }
}
