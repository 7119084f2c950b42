package com.iflytek.elpmobile.paper.ui.learningcenter.model;

public class VideoInfo {

    private int totalNum;
    private String videoList;

    public int getTotalNum() {
        return totalNum;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setTotalNum(int arg0) {
        this.totalNum = arg0;
    }
}
