package com.iflytek.elpmobile.smartlearning.videostudy.data;

/** A video of a lesson part: besides what the player needs, its owner, plays and votes. */
public class VideoDetailInfo extends BaseVideoDetailInfo {

    private static final long serialVersionUID = 1L;

    private int likeCount;
    private int dislikeCount;
    private String owner;
    private int playCount;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getOwner() {
        return owner;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
