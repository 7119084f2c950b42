package com.iflytek.elpmobile.smartlearning.videostudy.data;

/**
 * @ClassName: VideoDownloadState
 * @Description: 视频下载状态枚举
 */
public enum VideoDownloadState {
    /**
     * 初始状态
     */
    init,
    /**
     * 下载中
     */
    downloading,
    /**
     * 等待下载中
     */
    wait,
    /**
     * 主动暂停下载
     */
    pause,
    /**
     * 被动暂停下载
     */
    pause_passive,
    /**
     * 下载错误
     */
    error,
    /**
     * 下载完成
     */
    finish,
}
