/*
 * Records active events into a persisted ActiveLog and decides when to upload it, posting messages
 * to the shared LogHandler for later checks and retries (17), immediate uploads (18) and applied
 * options (24). recordActiveEvent saves the log to SettingsPrefs and calls checkUploadActive. That
 * method passes a chain of gates before sending through RequestHelper with this object as the
 * callback: the callback switch, a pending message 18, act data, uid, send intervals, network and
 * the rush window. onResponse forwards results to the MonitorCallback. handleUploadResponse stores
 * the success time, config time, uid, phone and new batch options, or falls back to retryUpload.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.bitmap.StringUtil;
import com.iflytek.common.util.date.DateUtils;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.statssdk.callback.MonitorCallback;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.ActiveLog;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.entity.pb.nano.StatsProtos;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.environment.RequestHelper;
import com.iflytek.statssdk.type.ActiveResult;
import com.iflytek.statssdk.type.StatsConstants;
import com.iflytek.statssdk.type.UploadCallback;
import com.iflytek.statssdk.type.UploadTimeHelper;

import java.util.Arrays;
import java.util.Map;

/**
 * 活跃日志管理器，负责活跃事件的记录和上传。
 */
final class ActiveLogController implements UploadCallback {
    /**
     * 调测日志前缀
     */
    private static final String LOG_TAG = "ActiveLogController";

    private Context context;
    private LogHandler handler;
    /**
     * Persisted activity data, loaded in the constructor from the JSON string in SettingsPrefs and
     * written back there after each saved event.
     */
    private ActiveLog activeLogStore;
    /**
     * Receives session, login and monitor results in onResponse.
     */
    private MonitorCallback uploadResultSink;

    private StatsConstants uploader;
    /**
     * Set when an event was saved but not yet sent; it makes recordActiveEvent skip the interval
     * gates and is cleared only after uploadActiveLog returns true.
     */
    private boolean hasPendingLog = false;
    /**
     * In-memory time of the last accepted send, zero until one happens in this process; used to
     * detect a day change and clear the stored config time.
     */
    private long lastUploadTime;
    /**
     * Bounds in milliseconds of the rush-delay window; while the current time lies strictly inside
     * it, rush-checked calls return false at once, and both zero means no window.
     */
    private long retryWindowStart = 0;
    private long retryWindowEnd = 0;
    /**
     * Retries scheduled since the last successful response; compared with the retry policy limit
     * and reset only in handleUploadResponse.
     */
    private int retryCount = 0;

    ActiveLogController(Context context, LogHandler handler,
                        MonitorCallback listener) {
        this.context = context;
        this.handler = handler;
        this.uploadResultSink = listener;

        uploader = new StatsConstants();
        if (null == activeLogStore) {
            activeLogStore = new ActiveLog(context, SettingsPrefs.getActiveLogString());
        }

        // Runs after handler and store are set, because a version change posts message 18 on the
        // handler.
        checkVersionChange();
    }

    /**
     * 检查版本变更
     */
    final void checkVersionChange() {
        String appChannel = AppEnvironment.getInstance().getAppId();
        // Without an app id the comparison is skipped entirely and the stored versions stay
        // untouched.
        if (StringUtil.isEmpty(appChannel)) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "checkVersionChange | channel has not set yet");
            }
            return;
        }
        String appVersion = AppEnvironment.getInstance().getAppVersion();
        String lastVersion = SettingsPrefs.getString("current_version", null);
        AppEnvironment.getInstance();
        // The bundle value compared and stored here is the empty string, so after it has been
        // stored once, only a change of app version enters the branch below.
        String appBundleVersion = "";
        String lastBundleVersion = SettingsPrefs.getString("current_bundle", null);
        // 版本或者bundle版本发生改变
        if (!StringUtil.isEqual(appVersion, lastVersion)
                || !StringUtil.isEqual(appBundleVersion, lastBundleVersion)) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(
                        LOG_TAG,
                        "upload activeLog because app version or bundle version changed");
            }
            // 清除上传配置存储状态
            SettingsPrefs.putString("last_get_config_time", "");
            // Storing the new values means the next call sees no change and posts no further
            // immediate upload.
            SettingsPrefs.putString("current_version", appVersion);
            SettingsPrefs.putString("current_bundle", appBundleVersion);

            // 立即上传活跃日志
            handler.sendEmptyMessage(18);
            // A version change also drops the emergency control config, both in memory and in
            // prefs.
            EmergencyController.clearConfig();
        }
    }

    /**
     * 记录活跃事件
     */
    final void recordActiveEvent(String eventId, Map<String, Boolean> eventData) {
        // recordEvents reports whether the store changed; only then is the JSON rewritten to
        // prefs.
        boolean saved = activeLogStore.recordEvents(eventId, eventData);
        if (saved) {
            // 保存文件
            String json = activeLogStore.getSaveJsonString2();
            SettingsPrefs.setActiveLogString(json);
        }

        // The OR-assignment keeps the flag set across calls until a send is accepted, even when
        // this event saved nothing.
        hasPendingLog |= saved;

        // 检查上传启动，有待上传数据时不检查间隔
        boolean isIntervalEnabled = true;
        if (hasPendingLog) {
            isIntervalEnabled = false;
        }
        // Example: once an event has been saved, hasPendingLog is true, so the check runs with
        // checkInterval false and checkRush true.
        checkUploadActive("onActiveEvent", isIntervalEnabled, true);
    }

    /**
     * 检查并上传活跃日志。
     *
     * @param from 调用来源，用于调测
     */
    final boolean checkUploadActive(String from, boolean checkInterval,
                                    boolean checkRush) {
        if (StatsLog.isEnabled()) {
            StatsLog.logWarn(LOG_TAG, "handleCheckUploadActive | from="
                    + from + ", checkInterval=" + checkInterval);
        }
        // Every early exit returns false; the result is true only when uploadActiveLog accepts the
        // request.
        boolean isActiveUploadSuccess = false;
        long millis;
        // CBL功能没有打开
        if (!AppEnvironment.getInstance().isCallbackEnabled()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "handleCheckUploadActive | blc not enable");
            }
            return isActiveUploadSuccess;
        }
        // 已有不检查间隔的上传任务时，丢弃本次请求
        if (handler.hasMessages(18)) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "checkUploadActiveLog | there has another uncheckinterval task in handler, discard this task");
            }
            return isActiveUploadSuccess;
        }
        // 没有相同的检查单存在就加上
        if (!handler.hasMessages(17)) {
            // 12小时加上0~12小时的随机延时
            millis = (long) (Math.random() * 3.6E06 * 12.0) + 43200000L;
            // 下一次活跃检查
            handler.sendEmptyMessageDelayed(17, millis);
            // Delay example: Math.random() returning 0.5 gives 21,600,000 + 43,200,000 =
            // 64,800,000 ms, logged as 1080 minutes; the range is 12 to 24 hours.
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "trigger next CheckUploadActive after "
                                + (millis / 60000L)
                                + " minutes");
            }
        }

        // The periodic message 17 is queued before the gates below, so a missing act data or uid
        // still leaves a later check pending.
        if (!activeLogStore.hasActDf()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "checkUploadActiveLog | channel has not set yet");
            }
            return isActiveUploadSuccess;
        }
        if (!UidManager.getInstance().hasUid()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "checkUploadActiveLog | has no uid");
            }
            return isActiveUploadSuccess;
        }

        // These gates apply only when checkInterval is true: first the last send time against the
        // send interval, then the last success time (written in handleUploadResponse) against the
        // batch size value.
        if (checkInterval) {
            // 检查离上次上传的时间间隔
            long lastActiveCheckTime = SettingsPrefs.getLong(
                    "last_upload_active_time", 0L);
            boolean isOutOfMinSendInterval = UploadTimeHelper.isExpired(
                    lastActiveCheckTime,
                    LogConfigurationController.getSendInterval());
            if (!isOutOfMinSendInterval) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logWarn(LOG_TAG,
                            "checkUploadActiveLog | within min interval");
                }
                return isActiveUploadSuccess;
            }
            // 检查离上次上传成功的时间间隔
            long lastActiveUploadTime = SettingsPrefs.getLong(
                    "last_upload_active_success_time", 0L);
            boolean isOutOfActiveUploadInterval = UploadTimeHelper.isExpired(
                    lastActiveUploadTime,
                    LogConfigurationController.getBatchSize());
            if (!isOutOfActiveUploadInterval) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logWarn(LOG_TAG,
                            "checkUploadActiveLog | within upload interval");
                }
                return isActiveUploadSuccess;
            }
        }

        // 已满足上传要求
        activeLogStore.touchTypeOne();
        // 没有网络情况也触发重试
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "checkUploadActiveLog | has no network");
            }
            // Lack of network counts as a failure, so it uses up the same retry count as a failed
            // upload.
            retryUpload("no network");
            return isActiveUploadSuccess;
        }
        // 检查紧急接口
        if (checkRush) {
            long nowTime = System.currentTimeMillis();
            // Inside an open window the call returns without scheduling anything, since message 17
            // was already posted for the window end.
            if (nowTime > retryWindowStart
                    && nowTime < retryWindowEnd) {
                return isActiveUploadSuccess;
            }
            // 获取间隔上次紧急接口的检查间隔
            millis = UploadTimeHelper.getRushDelay("1018", nowTime);
            // A nonzero rush delay for "1018" opens a window and defers the upload; for example,
            // delay 60000 at time T blocks rush-checked calls until T + 60000.
            if (0 != millis) {
                retryWindowStart = nowTime;
                retryWindowEnd = nowTime + millis;
                // 等待下次紧急检查
                handler.sendEmptyMessageDelayed(17, millis);
                return isActiveUploadSuccess;
            } else {
                // A zero delay closes any window so the upload proceeds.
                retryWindowStart = 0;
                retryWindowEnd = 0;
            }
        }

        // 清除上一次的检查配置时间
        if (0 != lastUploadTime) {
            // If the previous send in this process was on an earlier day per
            // DateUtils.daysBetween, the stored config time is cleared before it is read for the
            // request.
            int interval = Math.abs(DateUtils.daysBetween(
                    lastUploadTime, System.currentTimeMillis()));
            if (interval > 0) {
                SettingsPrefs.putString("last_get_config_time", "");
            }
        }

        // 需要上传的数据
        String activeLog = activeLogStore.getUploadLogString();
        // 上传接口
        RequestHelper rh = new RequestHelper(this);
        String gzip = SettingsPrefs.getLastGetConfigTime();
        boolean checkUpload = rh.uploadActiveLog(activeLog, gzip);
        // A true result only marks the send; server success is stored separately, under a
        // different key, in handleUploadResponse.
        if (checkUpload) {
            hasPendingLog = false;
            // 保存最近一次上传时间
            long time = System.currentTimeMillis();
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn(LOG_TAG,
                        "uploadActiveLog | time = " + time);
            }
            lastUploadTime = time;
            SettingsPrefs.putLong("last_upload_active_time",
                    time);
        }

        return checkUpload;
    }

    /**
     * 接收并处理上传的响应数据。
     */
    @Override
    public final void onResponse(ActiveResult activeResult,
                                  InterfaceMonitorLog log) {
        // A null result still forwards the monitor log but skips the session and login callbacks.
        if (null != activeResult) {
            uploadResultSink
                    .onSessionLog(activeResult);
            uploadResultSink.onUserLogin(activeResult.loginInfo);
        }
        uploadResultSink.onLog(log);
    }

    /**
     * 处理上传结果。
     */
    final void handleUploadResponse(ActiveResult activeResult) {
        // 失败重试
        if (null == activeResult || !activeResult.isSuccess()) {
            // Every failure goes through retryUpload, so consecutive failures use up the policy's
            // retry count, which only a success resets.
            retryUpload("upload failed");
            return;
        }

        // 更新最近一次成功上传的时间
        long currentTime = System.currentTimeMillis();
        // This time feeds the second interval gate in checkUploadActive.
        SettingsPrefs.putLong("last_upload_active_success_time",
                currentTime);

        // 更新当前检查配置时间
        if (!TextUtils.isEmpty(activeResult.getConfigTime())) {
            SettingsPrefs.putString("last_get_config_time", activeResult.getConfigTime());
        }
        // uid
        if (!StringUtil.isEmpty(activeResult.getUid())) {
            UidManager.getInstance().setUid(context, activeResult.getUid());
        }
        // phone and gray
        if (!StringUtil.isEmpty(activeResult.getPhoneNo())) {
            AppEnvironment.getInstance().setPhoneNo(activeResult.getPhoneNo());
        }
        // 更新配置
        if (null != activeResult.getConfigs()) {
            StatsProtos.Batch[] list = (StatsProtos.Batch[]) activeResult.getConfigs();
            if (null != list) {
                // 始终更新
                LogConfigurationController.updateLogOptions2(Arrays.asList(list), true);
                // Message 24 is posted only after the new batch options have been applied.
                handler.sendEmptyMessage(24);
            }
        }

        // 清除重试次数
        retryCount = 0;
    }

    /**
     * 激活日志上传失败重试。
     *
     * @param reason 重试原因，用于调测
     */
    private void retryUpload(String reason) {
        // The pair holds the delay in milliseconds as first and the maximum retries as second;
        // without a policy, no retry is scheduled.
        Pair<Long, Integer> retry = LogConfigurationController.getRetryPolicy();
        if (null == retry) {
            return;
        }
        // Example: a limit of 3 allows retries 1 to 3; the fourth failure only logs that retries
        // ran out.
        if (retryCount < retry.second) {
            retryCount += 1;
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo(
                        LOG_TAG,
                        "checkUploadActiveLog | " + reason
                                + ", trigger the " + retryCount
                                + " time retry, delay mills: " + retry.first);
            }
            handler.sendEmptyMessageDelayed(17, retry.first);
        } else {
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo(LOG_TAG, "checkUploadActiveLog | " + reason
                        + ", do not retry, times: " + retryCount + " ran out");
            }
        }
    }
}
