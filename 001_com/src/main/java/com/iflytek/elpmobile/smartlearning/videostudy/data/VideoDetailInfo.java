package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class VideoDetailInfo {
    private String id;
    private int likeCount;
    private int dislikeCount;
    private String videoUrl;
    private String title;
    private String owner;
    private int playCount;
    private int length;

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getOwner() {
        return owner;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getLength() {
        return length;
    }
    public void setLikeCount(int arg0) {
        this.likeCount = arg0;
    }

    public void setDislikeCount(int arg0) {
        this.dislikeCount = arg0;
    }
    public void setPlayCount(int arg0) {
        this.playCount = arg0;
    }
}
