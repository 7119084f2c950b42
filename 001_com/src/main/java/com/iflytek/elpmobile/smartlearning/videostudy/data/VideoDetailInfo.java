package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class VideoDetailInfo {
    public String getId() {
        return null;
    }

    public int getLikeCount() {
        return 0;
    }

    public int getDislikeCount() {
        return 0;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getOwner() {
        return null;
    }

    public int getPlayCount() {
        return 0;
    }

    public int getLength() {
        return 0;
    }
    public void setLikeCount(int arg0) {
    }

    public void setDislikeCount(int arg0) {
    }
    public void setPlayCount(int arg0) {
    }
}
