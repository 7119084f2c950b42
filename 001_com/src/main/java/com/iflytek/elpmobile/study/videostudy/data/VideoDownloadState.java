package com.iflytek.elpmobile.study.videostudy.data;

/**
 * 视频下载状态枚举类
 */
public enum VideoDownloadState {
    /**
     * Declaration order is the sort order used by VideoDownloadItemComparator, so moving a
     * constant reorders download lists.
     */
    init, /** 初始化 */
    downloading, /** 下载中 */
    wait, /** 等待 */
    pause, /** 暂停 */
    pause_passive, /** 被动暂停 */
    error, /** 出错 */
    finish /** 完成 */
}
