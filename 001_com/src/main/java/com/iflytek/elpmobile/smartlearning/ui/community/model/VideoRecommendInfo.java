package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class VideoRecommendInfo {
    private Object course;
    private String clickValue;

    public Object getCourse() {
        return course;
    }

    public String getClickValue() {
        return clickValue;
    }
}
