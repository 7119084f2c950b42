package com.iflytek.statssdk.callback;

import com.iflytek.statssdk.type.UploadCallback;

import java.util.List;
import java.util.Map;

/**
 * 日志上传实现
 */
public interface IDataStatsInterface {

    /**
     * 上传一批日志
     *
     * @param code     触发码
     * @param logs     日志类型 -> 日志
     * @param callback 结果回调
     * @return 没有可上传的数据时返回 false
     */
    boolean handleRequest(int code, Map<String, List<String>> logs, UploadCallback callback);
}
