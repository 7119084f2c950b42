/*
 * One row of the play-history list. A header row carries only the header text and a video row only
 * its VideoDetailInfo; isHeader says which one is set.
 */
package com.iflytek.elpmobile.study.videostudy.data;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

/**
 * 视频播放历史信息
 * <p/>
 * (视频 or 头信息)
 */
public class VideoHistoryItem {
    /**
     * 视频详情对象
     */
    public VideoDetailInfo videoDetailInfo;

    /**
     * 是否为头信息（头信息 or 正常信息）
     */
    public boolean isHeader;

    /**
     * 头信息
     */
    public String header;

    /**
     * 正常信息实例
     */
    public VideoHistoryItem(VideoDetailInfo videoDetailInfo) {
        // Clears the header fields, so a video row never carries header text.
        this.isHeader = false;
        this.header = null;
        this.videoDetailInfo = videoDetailInfo;
    }

    /**
     * 头信息实例
     */
    public VideoHistoryItem(String header) {
        this.isHeader = true;
        this.header = header;
        this.videoDetailInfo = null;
    }
}
