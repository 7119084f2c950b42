package com.iflytek.statssdk.callback;

/**
 * 日志状态变化
 */
public interface StatusListener {

    /** 日志写入后，以其重要程度通知 */
    void onStatusChanged(int switchVal);
}
