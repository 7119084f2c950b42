package com.iflytek.statssdk.type;

import com.iflytek.statssdk.entity.InterfaceMonitorLog;

/**
 * LogUploader's implementation tolerates a null result and always forwards log.
 */
public interface UploadCallback {

    /**
     * 提交日志结果回调接口
     *
     * @param result 原统计日志提交结果
     * @param log 接口监控日志提交结果
     */
    void onResponse(ActiveResult result, InterfaceMonitorLog log);
}
