/*
 * Turns lists of log entries into upload batches through three LogUploader instances, one each for
 * stat, string and monitor logs, each built with its own implementation. Each upload call replaces
 * pendingResult with the prepared batch and records a per-kind time when a batch was produced.
 * Callers then read the batch through getPendingResult and call handleUploadEnd2 to clear it. The
 * due checks compare those times with the storage-limit or minimum-interval settings.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.util.Pair;

import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.callback.MonitorCallback;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.type.BinaryLogUploadImpl;
import com.iflytek.statssdk.type.LogUploader;
import com.iflytek.statssdk.type.TextLogUploadImpl;
import com.iflytek.statssdk.type.UploadBatch;
import com.iflytek.statssdk.type.UpmdInterfaceImpl;

import java.util.List;

/**
 * 将数据写被发送到平台的 控制类
 */
public final class LogUploadController
{
    /**
     * 统计日志写被发送控制器
     */
    private LogUploader statUploader;

    /**
     * 字符串日志写被发送控制器
     */
    private LogUploader strUploader;

    /**
     * 监控日志写被发送控制器
     */
    private LogUploader monitorUploader;

    /**
     * 上次 统计数据 发送成功时间
     */
    private long lastStatTime;

    /**
     * 上次 字符串数据 发送成功时间
     */
    private long lastStrTime;

    /**
     * 上次 监控数据 发送成功时间
     */
    private long lastMonitorTime;

    /**
     * 需要处理还未处理完成的 数据
     */
    private UploadBatch pendingResult;

    LogUploadController(Context context, MonitorCallback callback){
        statUploader = new LogUploader(context, new TextLogUploadImpl(), callback);
        strUploader = new LogUploader(context, new BinaryLogUploadImpl(), callback);
        monitorUploader = new LogUploader(context, new UpmdInterfaceImpl(), callback);
    }

    final void uploadStat(int channel, List<LogEntity> logs){
        if (doUpload(channel, statUploader, logs)){
            lastStatTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends stat logs on channel 6.
     */
    final void uploadStatDefault(List<LogEntity> logs){
        if (doUpload(6, statUploader, logs)){
            lastStatTime = System.currentTimeMillis();
        }
    }

    final void uploadStr(int channel, List<LogEntity> logs){
        if (doUpload(channel, strUploader, logs)){
            lastStrTime = System.currentTimeMillis();
        }
    }

    final void uploadMonitor(int channel, List<LogEntity> logs){
        if (doUpload(channel, monitorUploader, logs)){
            lastMonitorTime = System.currentTimeMillis();
        }
    }


    /**
     * Only prepares the batch, and success means a non-null batch; a null result also drops any
     * batch that was still pending.
     */
    private boolean doUpload(int channel, LogUploader sender, List<LogEntity> logs){
        pendingResult = sender.prepareBatch(channel, logs);
        return pendingResult != null;
    }

    final boolean hasPendingResult(){
        return pendingResult != null;
    }

    final UploadBatch getPendingResult(){
        return pendingResult;
    }

    /**
     * Example: retryCount 100, sample rate 3 and 250 used give true for the first flag (250 > 100)
     * and false for the second (250 is not above 300).
     */
    static Pair<Boolean, Boolean> computeUploadThresholds(){
        boolean countExceeded = false;
        boolean sampleExceeded = false;

        long retryCount = LogConfigurationController.getRetryCount();
        long all = SettingsPrefs.getUsedDataTraffic();

        if (all > retryCount) countExceeded = true;
        if (all > retryCount * LogConfigurationController.getSampleRate()) sampleExceeded = true;

        return new Pair<Boolean, Boolean>(countExceeded, sampleExceeded);
    }

    ////////////////// 发送 结果 处理 ///////////////////////////////////////

    /**
     * 发送结果处理：成功且需要时记录 statlog 时间，然后清除待处理数据
     */
    final void handleUploadEnd2(boolean success){
        if (StatsLog.isEnabled())
        {
            StatsLog.logInfo("LogUploadController", "handleUploadEnd()");
        }
        // The "statlog" upload time is recorded only for a successful batch marked needsEncrypt;
        // the pending batch is cleared in every case.
        if ((success) && (pendingResult != null) && (pendingResult.needsEncrypt))
        {
            SettingsPrefs.setLastUploadTime("statlog", System.currentTimeMillis());
        }
        pendingResult = null;
    }

    final boolean isStrUploadDue(){
        long now = System.currentTimeMillis();
        // Math.abs makes a clock that was set back count as elapsed time too; while lastStrTime is
        // still 0, the first check is due at once.
        return Math.abs(now - lastStrTime) > LogConfigurationController.getStorageLimit();
    }

    final boolean isMonitorUploadDue(int channel){
        boolean isDue = true;
        // Channels 2 and 6 wait for the storage limit; all other channels wait for the minimum
        // interval.
        if((2 == channel) || (6 == channel))
        {
            isDue = Math.abs(System.currentTimeMillis() - lastMonitorTime) > LogConfigurationController.getStorageLimit();
        }
        else
        {
            isDue = Math.abs(System.currentTimeMillis() - lastMonitorTime) > LogConfigurationController.getMinInterval();
        }
        return isDue;
    }

    final boolean isStatUploadDue(int channel){
        boolean isDue = true;
        // For stat logs, channels 5 and 6 are the ones that wait for the storage limit.
        if((6 == channel) || (5 == channel))
        {
            isDue = Math.abs(System.currentTimeMillis() - lastStatTime) > LogConfigurationController.getStorageLimit();
        }
        else
        {
            isDue = Math.abs(System.currentTimeMillis() - lastStatTime) > LogConfigurationController.getMinInterval();
        }
        return isDue;
    }
}
