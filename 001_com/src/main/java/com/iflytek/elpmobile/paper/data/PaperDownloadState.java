package com.iflytek.elpmobile.paper.data;

public enum PaperDownloadState {
    init,//初始
    downloading,//正在下载
    wait,//等待下载
    /**
     * Plain pause, kept separate from the passive pause that follows.
     */
    pause,
    pause_passive,//被动暂停
    error,//下载出错
    finish//下载完成
}
