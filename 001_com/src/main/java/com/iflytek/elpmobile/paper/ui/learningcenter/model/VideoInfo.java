package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import java.util.List;

public class VideoInfo {

    private int totalNum;
    private List<VideoDetailInfo> videoList;

    public int getTotalNum() {
        return totalNum;
    }

    public List<VideoDetailInfo> getVideoList() {
        return videoList;
    }

    public void setTotalNum(int arg0) {
        this.totalNum = arg0;
    }

    public void setVideoList(List<VideoDetailInfo> arg0) {
        this.videoList = arg0;
    }
}
