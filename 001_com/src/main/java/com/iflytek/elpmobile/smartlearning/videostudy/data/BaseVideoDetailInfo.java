package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class BaseVideoDetailInfo {
    public String getVideoUrl() {
        return null;
    }

    public Object getLength() {
        return null;
    }

    public Object getThumbnailUrl() {
        return null;
    }

    public String getId() {
        return null;
    }
}
