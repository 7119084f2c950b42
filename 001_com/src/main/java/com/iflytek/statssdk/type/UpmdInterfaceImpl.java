/*
 * Sends only the monitorlog entry of a batch through RequestHelper.uploadMonitorLog, skipping the
 * text and binary packing of the base class, so isBinary plays no part here.
 */
package com.iflytek.statssdk.type;

import android.text.TextUtils;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.environment.RequestHelper;

import java.util.List;
import java.util.Map;

/**
 * 接口访问日志发送实现
 */
public final class UpmdInterfaceImpl extends BaseLogUploadImpl {

    /**
     * 决定是否是二进制日志
     */
    @Override
    protected final boolean isBinary() {
        return false;
    }

    @Override
    public final boolean handleRequest(int code, Map<String, List<String>> logs, UploadCallback callback) {
        String monitorLog = null;
        for (Map.Entry<String, List<String>> entry : logs.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "monitorlog")) {
                // Only the first string under monitorlog is sent, while countEntries still counts
                // every entry of every type in the map.
                monitorLog = entry.getValue().get(0);
                break;
            }
        }
        if (StringUtils.isEmpty(monitorLog)) {
            return false;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("UpmdInterfaceImpl", "upmd, log is " + monitorLog);
        }
        RequestHelper helper = new RequestHelper(callback);
        return helper.uploadMonitorLog(code, countEntries(logs), monitorLog);
    }
}
