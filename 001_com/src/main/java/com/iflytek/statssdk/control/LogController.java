/*
 * Filters incoming log batches through the per-control-code switch and emergency rules, stores
 * them through LogStorageController, and decides when stored logs go out over three upload
 * channels (realtime, md, log). init must run before any other method, because it creates the
 * store, the upload controller and the channel array. Periodic, network, success and
 * count-overflow triggers all lead into autoTriggerUpload. On non-mobile networks it weights and
 * sorts the channels, and it hands the first non-empty batch to LogUploadController. onUploadEnd
 * closes each upload: it reports the result to the store and, on failure, posts a delayed handler
 * message chosen by pendingTrigger and triggerType, bounded by retryCount.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.os.Message;
import android.util.Pair;

import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.callback.MonitorCallback;
import com.iflytek.statssdk.callback.StatusListener;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.storage.db.DbManager;
import com.iflytek.statssdk.type.UploadTimeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志记录，日志上传业务总控制
 */
final class LogController {
    private static final String TAG = "LogController";

    /** 当前无上传任务 */
    private static final int NO_UPLOADING_TRIGGER = -1;
    /**
     * Message codes for retries: scheduleRetry posts one of these as the handler message's what,
     * and pendingTrigger records which path is in flight.
     */
    private static final int AUTO_UPLOAD_TRIGGER = 31;
    private static final int REAL_TIME_UPLOAD_TRIGGER = 19;
    private static final int MANUAL_UPLOAD_TRIGGER = 8;

    /**
     * Trigger kinds passed to LogUploadController's due checks; SUEECSS (5) never uploads over the
     * md channel, triggerUpload routes REALTIME (2) and MANUAL (6) separately, and any other value
     * reaches autoTriggerUpload.
     */
    private static final int TRIGGER_TYPE_AUTO = 1;
    private static final int TRIGGER_TYPE_REALTIME = 2;
    private static final int TRIGGER_TYPE_PERIOD = 3;
    private static final int TRIGGER_TYPE_NET = 4;
    private static final int TRIGGER_TYPE_SUEECSS = 5;
    private static final int TRIGGER_TYPE_MANUAL = 6;

    /**
     * Channel names double as the switch keys in the upload loops and in uploadLogs.
     */
    private static final String UPLOAD_REALTIME_CHANNEL = "uplog_realtime";
    private static final String UPLOAD_MD_CHANNEL = "upmd";
    private static final String UPLOAD_LOG_CHANNEL = "uplog";

    /**
     * Preferences key holding the wall-clock millis of the last accepted network trigger.
     */
    private static final String LAST_NET_TRIGGER_UPLOAD_TIME_KEY = "last_net_trigger_up_time";

    /**
     * 重试次数
     */
    private int retryCount = 0;

    private Context context;
    /**
     * isActive tells autoTriggerUpload a rush-hour delay task already exists, and onMonitorRecord
     * schedules one.
     */
    private MonitorCallback uploadScheduler;
    /**
     * Posts delayed retry messages and is told via timingMoveLog after each stored batch.
     */
    private LogHandler handler;

    /**
     * Sorting permutes this array in place; initChannels restores the fixed order before every
     * upload pass.
     */
    private UploadChannel[] channels;
    private UploadChannel realtimeChannel;
    private UploadChannel mdChannel;
    private UploadChannel logChannel;
    /**
     * Set just before an auto or realtime upload loop, read by onUploadEnd to pick the retry
     * message, then reset there.
     */
    private int pendingTrigger = NO_UPLOADING_TRIGGER;
    /**
     * Log type of a manual upload that could not run yet; autoTriggerUpload retries it before its
     * own channels.
     */
    private String pendingType;
    /**
     * Trigger of the latest auto pass, sent as the retry message's arg1 when that upload fails.
     */
    private int triggerType;

    /** 上传接口权重比较器*/
    private Comparator<UploadChannel> channelComparator = new WeightComparator(this);
    /**
     * 日志存储控制器，用于日志的收集及查询
     */
    private LogStorageController logStore;
    /**
     * 日志上传控制器
     */
    private LogUploadController uploadCounter;

    /**
     * 构造函数
     */
    LogController(Context context, MonitorCallback uploadScheduler, LogHandler handler) {
        // Only stores references; nothing else works until init runs.
        this.context = context;
        this.uploadScheduler = uploadScheduler;
        this.handler = handler;
    }

    /**
     * 提供对外初始化接口
     */
    public final void init(ILogConfig configProvider) {
        // Database and configuration are set up first, before the storage and upload controllers
        // are built.
        DbManager.getInstance().init(context);
        LogConfigurationController.init(context, configProvider);
        //初始化日志存储控制器
        logStore = new LogStorageController(context);
        //初始化日志上传控制器
        uploadCounter = new LogUploadController(context, uploadScheduler);
        // Base weights and steps: realtime starts at 10 and gains 1 when due, md starts at 0 and
        // gains 2, log starts at 0 and gains 1. From base weights with all three due this gives
        // 11, 2 and 1, so the order is realtime, md, log.
        realtimeChannel = new UploadChannel(UPLOAD_REALTIME_CHANNEL, 10, 1);
        mdChannel = new UploadChannel(UPLOAD_MD_CHANNEL, 0, 2);
        logChannel = new UploadChannel(UPLOAD_LOG_CHANNEL, 0, 1);
        // Filled by initChannels in the fixed order realtime, md, log.
        channels = new UploadChannel[3];
        initChannels();
    }

    /**
     * 添加一条日志监测数据
     * 日志记录分流的前置处理
     * @param entity 被记录的日志
     */
    final void addLog(LogEntity entity, StatusListener callback) {
        // A null entity is dropped without notice; a single entity is wrapped in a one-element
        // list so it takes the same path as batches.
        if (entity != null) {
            List<LogEntity> logs = new ArrayList<LogEntity>(1);
            logs.add(entity);
            collectLog(entity.eventType, entity.getControlCode(), entity.eventName, logs, callback);
        }
    }

    /**
     * 添加日志监测数据
     * 日志记录分流的前置处理
     * @param controlCode 日志控制代码
     * @param logs        日志对象集合
     */
    final void collectLog(String logType, String controlCode, String eventName, List<LogEntity> logs, StatusListener listener) {
        // When callbacks are disabled in AppEnvironment the batch is only logged and discarded.
        boolean needCreate = AppEnvironment.getInstance().isCallbackEnabled();
        if (needCreate) {
            //获取控制代码设置
            ConfigFlags controlEntry = LogConfigurationController.getLogOptions(controlCode);
            // A switched-off control code discards the whole batch.
            if (!controlEntry.isEnabled()) {//关闭
                if(StatsLog.isEnabled()) {
                    StatsLog.logDebugIfEnabled(TAG, "collectLog(), switch is off for controlCode:" + controlCode);
                }
            } else {
                // Emergency rules are checked against the first entity only, so logs must be
                // non-empty; addLog always passes exactly one element.
                LogEntity entity = logs.get(0);
                //紧急控制数据采集
                boolean isRecordBlocked = EmergencyController.isRecordBlocked(entity);
                if (isRecordBlocked) {
                    if (StatsLog.isEnabled()) {
                        StatsLog.logDebugIfEnabled(TAG, "emergency control, close record type:" + logType + " ,name:" + eventName + " ,controlcode:" + controlCode);
                    }
                } else {
                    //紧急控制下的日志配置
                    ConfigFlags eEntry = EmergencyController.getControlEntry(logs.get(0));
                    if (eEntry != null) {
                        if (!eEntry.isEnabled()) {
                            return;
                        }
                        for (LogEntity item : logs) {
                            item.setImportance(eEntry.getPriority());
                            item.setTimely(eEntry.getRetention());
                        }
                        controlEntry = eEntry;
                    }
                    if (StatsLog.isEnabled()) {
                        StatsLog.logDebugIfEnabled(TAG, "add log : " + logs);
                    }
                    // count is the total returned by the store and is compared against
                    // getMaxTraffic below.
                    int count = logStore.collectLog(logType, logs);
                    // Retention 1 marks realtime logs: the listener is told the priority and no
                    // upload starts here. Other logs start an auto upload once count exceeds
                    // getMaxTraffic, e.g. a limit of 50 triggers at 51.
                    boolean isNeedRealTimeUpload = 1 == controlEntry.getRetention();
                    if (StatsLog.isEnabled()) {
                        StatsLog.logDebugIfEnabled(TAG, "collectLog(), isNeedRealTimeUpload is " + isNeedRealTimeUpload);
                    }
                    if (isNeedRealTimeUpload) {
                        if(listener != null){
                            listener.onStatusChanged(controlEntry.getPriority());
                        }
                    } else {
                        if (count > LogConfigurationController.getMaxTraffic()) {
                            autoTriggerUpload(TRIGGER_TYPE_AUTO);
                        }
                    }
                    // Runs for every stored batch, realtime or not, with the effective priority.
                    handler.timingMoveLog(controlEntry.getPriority());
                }
            }
        } else {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "collectLog discard | blc not enable");
            }
        }
    }

    /**
     * 定时器触发上传
     */
    final void triggerPeriodicUpload() {
        if(StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled(TAG, "trigger upload logs: periodTriggerUpload");
        }
        autoTriggerUpload(TRIGGER_TYPE_PERIOD);
    }


    /**
     * 网络连接触发上传，具体上传数据由不同类型决定
     */
    final void triggerNetworkUpload() {
        // Defaults to 0, so the first network trigger with empty preferences passes the idle
        // check. Math.abs keeps the gap positive if the clock moved backwards, e.g. last 10000 and
        // now 4000 gives 6000.
        long lastTriggerUploadTime = SettingsPrefs.getLong(LAST_NET_TRIGGER_UPLOAD_TIME_KEY, 0L);
        long deltaTriggerTime = Math.abs(System.currentTimeMillis() - lastTriggerUploadTime);
        boolean isIdleTimeout = deltaTriggerTime > LogConfigurationController.getIdleTime();
        if (isIdleTimeout) {
            // The timestamp is written before autoTriggerUpload runs, so repeated connects within
            // the idle window are skipped even if this pass is cancelled.
            SettingsPrefs.putLong(LAST_NET_TRIGGER_UPLOAD_TIME_KEY, System.currentTimeMillis());
            if(StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "trigger upload logs: networkConnectedTriggerUpload");
            }
            autoTriggerUpload(TRIGGER_TYPE_NET);
        }
    }

    /**
     * 上传成功再次触发
     */
    final void triggerUploadSuccess() {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo(TAG, "trigger upload logs: uploadSuccessTriggerUpload");
        }
        autoTriggerUpload(TRIGGER_TYPE_SUEECSS);
    }

    /**
     * 触发开启上传
     * @param trigger 触发器
     */
    final void autoTriggerUpload(int trigger) {
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled(TAG, "autoTriggerUpload, trigger: " + trigger);
        }
        //判断上传回执
        if (uploadCounter.hasPendingResult()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "autoTriggerUpload cancel, there is another uploading task!");
            }
            return;
        }

        //判断文件数量
        int totalCount = logStore.getLogCount();
        if (totalCount <= 0) {
            return;
        }
        if(!NetworkUtils.isNetworkConnected(context)) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "autoTriggerUpload cancel, network is not available!");
            }
            scheduleRetry(AUTO_UPLOAD_TRIGGER, trigger, "no network");
            return;
        }

        // A held-back manual type is retried first when manual stat uploads are due; false from
        // manualTriggerUpload, returned when it started an upload or must wait, ends this pass,
        // while true lets the automatic channels continue.
        if (pendingType != null) {
            if (uploadCounter.isStatUploadDue(TRIGGER_TYPE_MANUAL)) {
                if (!manualTriggerUpload(pendingType)) {
                    return;
                }
            }
        }

        // On mobile data the first threshold flag stops automatic uploads; manualTriggerUpload
        // checks the second flag instead.
        boolean isMobileDataConnected = NetworkUtils.isMobileDataConnected(context);
        //判断总流控
        if (isMobileDataConnected
                && LogUploadController.computeUploadThresholds().first) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "autoTriggerUpload cancel, data traffic over total limit");
            }
            return;
        }

        // Keeps a second delayed task from being stacked on one that is already scheduled.
        if(uploadScheduler.isActive()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG,"autoTriggerUpload cancel, there is an avoid rush time delay task!");
            }
            return;
        }
        //避开上报高峰
        long delay = UploadTimeHelper.getRushDelay("1002", System.currentTimeMillis());
        if (0 != delay) {
            uploadScheduler.onMonitorRecord(delay, trigger, null);
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG,"autoTriggerUpload delay for rush time, delay minute is " + delay / 60000);
            }
            return;
        }

        // Restores the fixed order because the previous sort left the array permuted.
        initChannels();
        // On mobile data no weighting or sorting happens, so channels are tried in the fixed
        // order.
        if (!isMobileDataConnected) {
            if (uploadCounter.isStrUploadDue()) {
                realtimeChannel.increaseWeight();
            }

            // A success trigger never raises md, matching uploadMd, which refuses that trigger.
            if ((TRIGGER_TYPE_SUEECSS != trigger)
                    && uploadCounter.isMonitorUploadDue(trigger)) {
                mdChannel.increaseWeight();

            }

            if (uploadCounter.isStatUploadDue(trigger)) {
                logChannel.increaseWeight();
            }
            // 接口按照优先级排序
            Arrays.sort(channels, channelComparator);
        }
        // Recorded before the loop so a failing upload can be retried along the auto path with the
        // same trigger.
        pendingTrigger = AUTO_UPLOAD_TRIGGER;
        triggerType = trigger;
        // The first channel that finds data and hands it off ends the pass; each visited channel
        // is reset to its base weight first, while channels not reached keep any raised weight
        // into the next pass.
        for (UploadChannel channel : channels) {
            switch (channel.name) {
            case UPLOAD_REALTIME_CHANNEL:
                realtimeChannel.resetWeight();
                if (uploadRealtime(isMobileDataConnected, trigger)) {
                    return;
                }
                break;
            case UPLOAD_MD_CHANNEL:
                mdChannel.resetWeight();
                if (uploadMd(isMobileDataConnected, trigger)) {
                    return;
                }
                break;
            case UPLOAD_LOG_CHANNEL:
                logChannel.resetWeight();
                if (uploadLog(isMobileDataConnected, trigger)) {
                    return;
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 实时日志上传
     */
    final void triggerRealTimeUpload() {
        //判断上传回执
        if (uploadCounter.hasPendingResult()) {
            // Returns here while an earlier upload awaits its result; this method mirrors
            // autoTriggerUpload without its manual, rush-hour and scheduler checks, and tries only
            // the realtime and md channels, both with TRIGGER_TYPE_REALTIME.
            return;
        }
        //判断文件数量
        int totalCount = logStore.getLogCount();
        if (totalCount <= 0) {
            return;
        }
        if(!NetworkUtils.isNetworkConnected(context)) {
            // The retry carries no trigger, since scheduleRetry sets arg1 only for
            // AUTO_UPLOAD_TRIGGER.
            scheduleRetry(REAL_TIME_UPLOAD_TRIGGER, 0, "no network");
            return;
        }

        boolean isMobileDataConnected = NetworkUtils.isMobileDataConnected(context);
        //判断总流控
        if (isMobileDataConnected
                && LogUploadController.computeUploadThresholds().first) {
            return;
        }

        initChannels();

        // Only realtime and md weights can rise here; the log channel keeps its weight and falls
        // to the default branch below.
        if (!isMobileDataConnected) {
            if (uploadCounter.isStrUploadDue()) {
                realtimeChannel.increaseWeight();
            }

            if (uploadCounter.isMonitorUploadDue(TRIGGER_TYPE_REALTIME)) {
                mdChannel.increaseWeight();
            }
            // 接口按照优先级排序
            Arrays.sort(channels, channelComparator);
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled(TAG, "realTimeTrigger, interface array sort: " + Arrays.toString(channels));
        }
        // triggerType is left as is, because retries along this path use no trigger argument.
        pendingTrigger = REAL_TIME_UPLOAD_TRIGGER;
        for (UploadChannel channel : channels) {
            switch (channel.name) {
            case UPLOAD_REALTIME_CHANNEL:
                realtimeChannel.resetWeight();
                if (uploadRealtime(isMobileDataConnected, TRIGGER_TYPE_REALTIME)) {
                    return;
                }
                break;
            case UPLOAD_MD_CHANNEL:
                mdChannel.resetWeight();
                if (uploadMd(isMobileDataConnected, TRIGGER_TYPE_REALTIME)) {
                    return;
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 重试上传
     */
    private void scheduleRetry(int preTrigger, int trigger, String cause) {
        // No recorded path means nothing to retry, e.g. onUploadEnd after pendingTrigger was
        // already reset.
        if (preTrigger == NO_UPLOADING_TRIGGER) {
            return;
        }
        // The policy pair holds the delay in millis (first) and the maximum retry count (second);
        // a null policy disables retries.
        Pair<Long, Integer> retryPolicy = LogConfigurationController.getRetryPolicy();
        if (retryPolicy == null || retryCount >= retryPolicy.second) {
            return;
        }

        if(StatsLog.isEnabled()) {
            StatsLog.logInfo(TAG, "retry upload, because " + cause + ", retry " + retryCount + " times, delay mills: " + retryPolicy.first);
        }
        // retryCount is shared by all paths and cleared only after a successful upload, so with a
        // maximum of 3 retries are posted at counts 0, 1 and 2 and the fourth request is dropped.
        retryCount++;
        // The path code becomes the message's what; only auto retries also carry the original
        // trigger in arg1.
        Message msg = handler.obtainMessage(preTrigger);
        if (preTrigger == AUTO_UPLOAD_TRIGGER) {
            msg.arg1 = trigger;
        }
        handler.sendMessageDelayed(msg, retryPolicy.first);
    }

    /**
     * Returns true when nothing more is to be done for this type now (store empty, mobile
     * threshold hit, not yet due, or no matching logs) and false when an upload started or it must
     * wait for a pending result or the network.
     */
    final boolean manualTriggerUpload(String type) {
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled(TAG, "trigger upload logs: manual trigger");
        }
        //判断日志类型
        String logType = LogConfigurationController.getLogType(type).getName();
        // An unknown type raises IllegalArgumentException, including when reached from
        // autoTriggerUpload through pendingType.
        if (null == logType) {
            throw new IllegalArgumentException("manual trigger upload log type: " + type + " haven't initialized");
        }

        //判断上传回执
        if (uploadCounter.hasPendingResult()) {
            // Remembered so the next autoTriggerUpload retries it.
            pendingType = type;
            return false;
        }

        //判断文件数量
        int totalCount = logStore.getLogCount();
        if (totalCount <= 0) {
            pendingType = null;
            return true;
        }
        if(!NetworkUtils.isNetworkConnected(context)) {
            // The retry message carries neither trigger nor type, and pendingType is left
            // unchanged here.
            scheduleRetry(MANUAL_UPLOAD_TRIGGER, 0, "no network");
            return false;
        }
        //判断网络状况
        if (NetworkUtils.isMobileDataConnected(context)
                && LogUploadController.computeUploadThresholds().second) {
            pendingType = null;
            return true;
        }
        //判断上传间隔
        if (!uploadCounter.isStatUploadDue(TRIGGER_TYPE_MANUAL)) {
            // Not due yet: the type stays pending and true lets the caller carry on.
            pendingType = type;
            return true;
        }
        pendingType = null;
        // At most getMaxFileCount logs of this type are read.
        List<LogEntity> datas = logStore.queryLogsByType(type
                , LogConfigurationController.getMaxFileCount());
        //判断是否有需要上传的日志
        if (null == datas || datas.isEmpty()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "manualTriggerUpload, there is no " + type + "  log!");
            }
            return true;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled(TAG, "manualTriggerUpload, upload " + type + " log!");
        }
        // An upload started, so false tells autoTriggerUpload to stop its pass.
        uploadCounter.uploadStatDefault(datas);
        return false;
    }

    /**
     * 触发方式开放式上传
     * @param priority 触发方式
     * @param type     日志类型
     */
    final void triggerUpload(int priority, String type) {
        // Codes 6 and 2 have their own paths; every other value, such as 1, 3, 4 or 5, becomes the
        // trigger of an auto pass, and type is used only on the manual path.
        if (TRIGGER_TYPE_MANUAL == priority) {
            manualTriggerUpload(type);
        } else if (TRIGGER_TYPE_REALTIME == priority) {
            triggerRealTimeUpload();
        } else {
            autoTriggerUpload(priority);
        }
    }

    final void resetUploadState() {
        // Only forwards to the store's flush.
        logStore.flushLogStore();
    }

    /**
     * The store receives the pending result before handleUploadEnd2 runs; failure posts a retry
     * along the recorded path, success clears retryCount, and either way no path stays in flight
     * afterwards.
     */
    final void onUploadEnd(boolean isUploadSuccess) {
        if(StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled(TAG, "handleUploadEnd(), isUploadSuccess " + isUploadSuccess);
        }
        //回执日志
        logStore.handleUploadEnd(isUploadSuccess, uploadCounter.getPendingResult());
        AppEnvironment.getInstance();
        uploadCounter.handleUploadEnd2(isUploadSuccess);
        if (!isUploadSuccess) {
            scheduleRetry(pendingTrigger, triggerType, "upload failed");
        } else {
            retryCount = 0;//上传成功后重试次数归零
        }
        // Cleared only after the retry decision, so scheduleRetry still sees the path that failed.
        pendingTrigger = NO_UPLOADING_TRIGGER;
    }

    /**
     * 实时日志文件上传
     * @param isCellularNet :是否 使用的2G/3G/4G网络，true为是
     * @param trigger       :触发类型
     */
    private boolean uploadRealtime(boolean isCellularNet, int trigger) {
        boolean ret;
        // Not due returns false so the calling loop moves on to the next channel.
        if (!uploadCounter.isStrUploadDue()) {
            ret = false;
        } else {
            // Entity types 1, 3 and 4 at level 1; uploadLog queries the same entity types at
            // levels 2 and 3.
            Set<Integer> uploadEntities = new HashSet<Integer>();
            Set<Integer> humIds = new HashSet<Integer>();
            humIds.add(1);

            uploadEntities.add(1);
            uploadEntities.add(4);
            uploadEntities.add(3);
            ret = uploadLogs(uploadEntities, humIds, UPLOAD_REALTIME_CHANNEL, isCellularNet, trigger);
        }
        return ret;
    }

    /**
     * 统计监测日志文件上传
     * @param isCellularNet :是否在流量情况下监测
     * @param trigger       :触发类型
     */
    private boolean uploadMd(boolean isCellularNet, int trigger) {
        boolean ret = false;
        boolean shouldUpload = false;

        // A success trigger never uploads md; other triggers depend on isMonitorUploadDue.
        if (TRIGGER_TYPE_SUEECSS != trigger) {
            shouldUpload = uploadCounter.isMonitorUploadDue(trigger);
            if (!shouldUpload && StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "trigger: " + trigger + " , upmd within interval!");
            }
        } else {
            if(StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled(TAG, "UPLOAD_SUCCESS_TRIGGER , don't upload!");
            }
        }

        if (shouldUpload) {
            // Entity type 5 at levels 1 and 2.
            Set<Integer> uploadEntities = new HashSet<Integer>();
            Set<Integer> humIds = new HashSet<Integer>();
            humIds.add(1);
            humIds.add(2);

            uploadEntities.add(5);
            ret = uploadLogs(uploadEntities, humIds, UPLOAD_MD_CHANNEL, isCellularNet, trigger);
        }
        return ret;
    }

    /**
     * 统计日志文件上传
     * @param isCellularNet :是否在流量情况下监测
     * @param trigger       :触发类型
     */
    private boolean uploadLog(boolean isCellularNet, int trigger) {
        boolean ret = false;
        boolean shouldUpload = uploadCounter.isStatUploadDue(trigger);
        if (shouldUpload) {
            Set<Integer> humIds = new HashSet<Integer>();
            humIds.add(2);
            // Level 3 is added only off mobile data, so on mobile data just level 2 is queried.
            if(!isCellularNet) {
                humIds.add(3);
            }

            Set<Integer> uploadEntities = new HashSet<Integer>();
            uploadEntities.add(1);
            uploadEntities.add(4);
            uploadEntities.add(3);
            // 距上次统计日志上传超过间隔时加入该类型
            if (Math.abs(System.currentTimeMillis() - SettingsPrefs.getLastUploadTime("statlog"))
                    > LogConfigurationController.getCheckInterval()) {
                uploadEntities.add(2);
            }
            ret = uploadLogs(uploadEntities, humIds, UPLOAD_LOG_CHANNEL, isCellularNet, trigger);
        }
        return ret;
    }

    /**
     * 开始上传日志
     * @param uploadEntities   上传实体类型
     * @param humId            日志级别集合
     * @param uploadInterface  上传接口类型

     * @param isCellularNet 是否使用流量上传
     * @param trigger          上传触发方式
     */
    private boolean uploadLogs(Set<Integer> uploadEntities, Set<Integer> humId, String uploadInterface, boolean isCellularNet, int trigger) {
        // Returns true only when a non-empty batch was handed to the channel's upload call, which
        // ends the caller's loop.
        Map<Pair<Integer, Integer>, LogQuota> humCounter = null;
        // On mobile data, quotas scale with the unused share of the traffic budget. For example,
        // 300 consumed of 1000 gives 0.7. Off mobile data humCounter stays null, so later use is
        // guarded by the same flag. getRetryCount returns that budget in bytes.
        if (isCellularNet) {
            long incrementBasic = LogConfigurationController.getRetryCount();
            long traffics = SettingsPrefs.getUsedDataTraffic();
            // The division is in float; if use passes the budget the factor goes negative, e.g.
            // 1200 of 1000 gives -0.2.
            humCounter = LogConfigurationController.getAvailableLogLevels(1.0F - (float) traffics / incrementBasic, humId);
        }
        int maxFileCount = LogConfigurationController.getMaxFileCount();
        // The query is limited by maxFileCount and, on mobile data, by these quotas; off mobile
        // data null is passed.
        List<LogEntity> datas = logStore.queryLogs(uploadEntities, humId, maxFileCount, humCounter);
        if (null != datas && !datas.isEmpty()) {
            switch (uploadInterface) {
            case UPLOAD_REALTIME_CHANNEL:
                uploadCounter.uploadStr(trigger, datas);
                break;
            case UPLOAD_MD_CHANNEL:
                uploadCounter.uploadMonitor(trigger, datas);
                break;
            case UPLOAD_LOG_CHANNEL:
                uploadCounter.uploadStat(trigger, datas);
                break;
            default:
                //nothing to do
            }
            // After the hand-off on mobile data, quotas whose key has second value 3 are drained
            // and the drained amount is charged through consumeVolume.
            if (isCellularNet) {
                for (Pair<Integer, Integer> k : humCounter.keySet()) {
                    if (3 == k.second) {
                        LogQuota item = humCounter.get(k);
                        long drain = item.drainConsumed();
                        LogConfigurationController.consumeVolume(drain);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Arrays.sort on an object array is stable, so equal weights keep this order; on Wi-Fi with
     * only log due, weights 10, 0 and 1 give realtime, log, md.
     */
    private void initChannels() {
        channels[0] = realtimeChannel;
        channels[1] = mdChannel;
        channels[2] = logChannel;
    }

    /**
     * 日志上传接口
     */
    final class UploadChannel {
        /**
         * name selects the switch branch; weight is what WeightComparator compares.
         */
        String name;
        int weight;
        int baseWeight;
        int weightStep;

        UploadChannel(String name, int weight, int weightStep) {
            this.name = name;
            this.weight = weight;
            this.baseWeight = weight;
            this.weightStep = weightStep;
        }

        /**
         * Raises add up across passes until resetWeight runs when the loop reaches this channel.
         */
        final void increaseWeight() {
            weight += weightStep;
        }

        final void resetWeight() {
            weight = baseWeight;
        }

        @Override
        public final String toString() {
            return name + " weight: " + weight;
        }
    }

}
