package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class VideoRecommendInfo {
    public Object getCourse() {
        return null;
    }

    public String getClickValue() {
        return null;
    }
}
