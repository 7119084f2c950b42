package com.iflytek.lib_update.event;

/**
 * 安装包下载进度（0-100）
 */
public class UpdateProgressEvent {

    public int mProgress;

    public UpdateProgressEvent(int progress) {
        mProgress = progress;
    }
}
