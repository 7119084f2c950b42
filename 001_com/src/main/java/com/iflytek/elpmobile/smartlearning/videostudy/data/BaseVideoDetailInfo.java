package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class BaseVideoDetailInfo extends VideoDetailInfo {
    public String getVideoUrl() {
        return null;
    }

    public int getLength() {
        return 0;
    }

    public Object getThumbnailUrl() {
        return null;
    }

    public String getId() {
        return null;
    }
}
