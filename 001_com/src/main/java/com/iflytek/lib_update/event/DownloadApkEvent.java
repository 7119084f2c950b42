package com.iflytek.lib_update.event;

/**
 * 安装包下载结果：1 成功，-1 失败
 */
public class DownloadApkEvent {

    public int mType;

    public DownloadApkEvent(int type) {
        mType = type;
    }
}
