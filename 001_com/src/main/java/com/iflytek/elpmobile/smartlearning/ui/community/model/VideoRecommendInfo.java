package com.iflytek.elpmobile.smartlearning.ui.community.model;

public class VideoRecommendInfo {
    public boolean getCourse() {
        return false;
    }

    public Object getClickValue() {
        return null;
    }
}
