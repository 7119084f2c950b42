package com.iflytek.elpmobile.utils.network.model;

/**
 * 一个下载任务
 */
public interface Downloader {

    /** 在后台开始下载 */
    void start();
}
