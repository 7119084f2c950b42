package com.iflytek.statssdk.callback;

/**
 * 统计 SDK 生命周期回调
 */
public interface IStatsLifecycle {

    /** 初始化完成、配置已更新 */
    void onComplete();
}
