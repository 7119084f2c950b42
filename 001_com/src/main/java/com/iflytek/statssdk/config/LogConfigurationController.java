/*
 * Keeps the logging configuration in static fields shared across the process, mainly one
 * LogConfiguration object. init seeds it with default sample rates, log types and options. It then
 * lets an ILogConfig callback change them through LogConfigurationImpl, and finally replays the
 * batches stored in the "config" table. updateLogOptions2 applies server batches. Those named "1"
 * either set global values or are kept in groupedConfigs for the flag searches. Those named "2"
 * set mode, priority and retention for one log flag. Only the update, group and search methods are
 * synchronized on the class.
 */
package com.iflytek.statssdk.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.common.util.text.StringUtils;
import com.iflytek.statssdk.type.LogTypes;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.entity.option.LogType;
import com.iflytek.statssdk.entity.pb.nano.ReportPayload;
import com.iflytek.statssdk.entity.pb.nano.StatsProtos;
import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.storage.db.DbManager;
import com.iflytek.statssdk.store.LogConfigTable;
import com.iflytek.statssdk.constants.LogLevels;
import com.iflytek.statssdk.cache.LogQuota;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class LogConfigurationController {

    /**
     * Created in init, so init must run before updateLogOptions2 is called with save set to true.
     */
    private static LogConfigTable store;
    private static LogConfiguration config = new LogConfiguration();
    //不重要日志剩余容量
    private static long remainVolume;
    /**
     * Starts at 0, so the first getAvailableLogLevels call that reaches the day check compares
     * against the epoch and fills remainVolume.
     */
    private static long lastVolumeTime = 0;
    /**
     * Countdown state for getRemainingTimeout; resetTiming clears it.
     */
    private static boolean timing = false;
    private static long timingStart = 0;

    /**
     * Batch name, then group id (or the batch name when the id is empty), then event name to
     * value. Rebuilt from scratch on each non-empty update.
     */
    private static Map<String, Map<String, Map<String, String>>> groupedConfigs
            = new HashMap<>();

    /**
     * Order matters: defaults first, then the caller's ILogConfig overrides, then stored server
     * batches last so they win over both.
     */
    public static void init(Context context, ILogConfig i) {
        store = new LogConfigTable("config");
        DbManager.getInstance().dispatchHelper(store);

        //先初始化默认采样率
        config.sampleRates.put(new Pair<Integer, Integer>(1, 1), 0.0F);
        config.sampleRates.put(new Pair<Integer, Integer>(1, 2), .2F);
        config.sampleRates.put(new Pair<Integer, Integer>(1, 3), .5F);
        config.sampleRates.put(new Pair<Integer, Integer>(2, 1), 0.0F);
        config.sampleRates.put(new Pair<Integer, Integer>(2, 2), .3F);
        config.sampleRates.put(new Pair<Integer, Integer>(2, 3), .5F);

        // Each entry is copied into logTypesByName below; a later put with the same key replaces
        // the earlier one.
        TreeMap map = new TreeMap<String, LogType>();
        map.put("oplog", new LogType("oplog", 1, false, 0, null));
        map.put("operationabtestlog", new LogType("operationabtestlog", 1, false, 0, null));
        map.put("newuserlog", new LogType("newuserlog", 3, false, 0, null));
        map.put("voicelog", new LogType("voicelog", 1, false, 0, null));
        map.put("errorlog", new LogType("errorlog", 1, false, 0, null));
        map.put("monitorlog", new LogType("monitorlog", 5, false, 0, null));
        map.put("statlog", new LogType("statlog", 2, false, 0, null));
        map.put("crashlognew", new LogType("crashlognew", 1, true, 0, null));
        map.put("sonarlog", new LogType("sonarlog", 1, true, 0, null));
        map.put("xmLog", new LogType("xmLog", 1, false, 0, null));
        map.put("sonarlog", new LogType("sonarlog", 1, true, 0, null));
        map.put("mmlog", new LogType("mmlog", 1, true, 0, null));
        map.put("atlog", new LogType("atlog", 1, true, 0, null));
        map.put("metriclog", new LogType("metriclog", 1, true, 0, null));
        map.put("httptrans", new LogType("httptrans", 1, true, 0, null));
        map.put("httperrors", new LogType("httperrors", 1, true, 0, null));
        map.put("bilog", new LogType("bilog", 1, true, 0, null));
        map.put("brlog", new LogType("brlog", 1, true, 0, null));
        map.put("afslog", new LogType("afslog", 1, true, 0, null));
        map.put("lklog",new LogType("lklog", 1, true, 0, null));
        map.put("smlog", new LogType("smlog", 1, true, 0, null));

        for (Map.Entry<String, LogType> e : ((Map<String, LogType>) map).entrySet()) {
            String flag = e.getKey();
            LogType logType = e.getValue();
            config.logTypesByName.put(flag, logType);
        }

        // Goes straight into logOptionsByType through putAll, not through putLogOption.
        Map<String, ConfigFlags> maps = new TreeMap<String, ConfigFlags>();
        maps.put("sonarlog", new ConfigFlags.ConfigFlagsBuilder().setRetention(1).build());
        config.logOptionsByType.putAll(maps);

        //monitorlog 未配置时添加默认选项
        if (config.logOptionsByType.get("monitorlog") == null) {
            ConfigFlags options = new ConfigFlags.ConfigFlagsBuilder().setMode(0).setPriority(3).setRetention(1).build();
            config.putLogOption("monitorlog", options);
        }

        if (config.logOptionsByType.get("statlog") == null) {
            ConfigFlags options = new ConfigFlags.ConfigFlagsBuilder().build();
            config.putLogOption("statlog", options);
        }

        if (null != i) {
            // The callback receives a LogConfigurationImpl, whose setters write back into this
            // class's static state.
            i.initConfig(context, new LogConfigurationImpl());
        }

        // save is false so the stored table is replayed without being cleared and rewritten.
        updateLogOptions2(store.queryAll(), false);
    }

    public static int getLogCount(boolean isImportantLog) {
        return config.getCacheLimit(isImportantLog);
    }

    public static int getPriorityWeight(int importance) {
        return LogConfiguration.getUploadIntervalForLevel(importance);
    }

    public static int getDailyQuota(int importance) {
        // Five times the per-level value from getUploadIntervalForLevel.
        return LogConfiguration.getUploadIntervalForLevel(importance) * 5;
    }

    public static int getMaxTraffic() {
        return config.triggerUploadNum;
    }

    public static long getUploadInterval() {
        return config.uploadInterval;
    }

    public static long getStorageLimit() {
        return config.realtimeActiveWait;
    }

    public static long getUploadTimeout() {
        return config.retryDelayMillis;
    }


    /**
     * An unknown flag is registered on first lookup with a LogType built from (flag, 1, false, 0,
     * null) and options with priority 1 and retention 1, so later calls return the same stored
     * objects.
     */
    public static LogType getLogType(String flag) {
        LogType type = config.logTypesByName.get(flag);
        if (type == null) {
            type = new LogType(flag, 1, false, 0, null);
            config.logTypesByName.put(flag, type);

            ConfigFlags options = new ConfigFlags.ConfigFlagsBuilder()
                    .setPriority(1)
                    .setRetention(1).build();
            config.putLogOption(flag, options);
        }
        return type;
    }

    public static void putLogType(String flag, LogType type) {
        config.logTypesByName.put(flag, type);
    }

    static void setLogOptions(String flag, ConfigFlags options) {
        config.putLogOption(flag, options);
    }

    /**
     * Missing options are created from builder defaults and stored, so the result is never null.
     */
    public static ConfigFlags getLogOptions(String flag) {
        ConfigFlags options = config.logOptionsByType.get(flag);
        if (options == null) {
            options = new ConfigFlags.ConfigFlagsBuilder().build();
            config.putLogOption(flag, options);
        }
        return options;
    }

    /**
     * A null or empty list changes nothing: groupedConfigs, config and the table keep their
     * previous contents. Batches whose name is neither "1" nor "2" are skipped.
     */
    public synchronized static void updateLogOptions2(List<StatsProtos.Batch> configs, boolean save) {
        if (configs == null || configs.isEmpty()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("LogConfigurationController", "updateLogOptions()，configs is null!");
            }
            return;
        }
        groupedConfigs.clear();
        for (StatsProtos.Batch bt : configs) {
            String groupId = bt.value;
            List<ReportPayload.Event> p2Events = Arrays.asList(bt.items);
            if("1".equals(bt.name)) {
                 if("log_global".equals(groupId)){
                     if (StatsLog.isEnabled()) {
                         StatsLog.logInfo("LogConfigurationController", "processLogGlobalConfig()");
                     }
                     for (ReportPayload.Event ce : p2Events) {
                         config.applyConfigValue(ce.name, ce.value);
                     }
                 }else{
                     processConfigGroup(bt.name, groupId, p2Events);
                 }
            }else if("2".equals(bt.name)) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logDebugIfEnabled("LogConfigurationController", "processControlCodeConfig(), controlCode is " + groupId);
                }
                // Defaults used when a key is missing or its value fails to parse. For example,
                // switch="1" and importance="abc" give mode 1, priority 0, retention 0.
                int mode = -1;
                int priority = 0;
                int retention = 0;
                for (ReportPayload.Event ce : p2Events) {
                    try {
                        int intVal = Integer.parseInt(ce.value);
                        String key = ce.name;
                        if ("switch".equals(key)) {
                            mode = intVal;
                        } else if ("importance".equals(key)) {
                            priority = intVal;
                        } else if ("timely".equals(key)) {
                            retention = intVal;
                        }
                    } catch (Exception eg) {

                    }
                }
                // Starts from the flag's current options, or defaults via getLogOptions, and
                // overwrites all three fields.
                ConfigFlags logOptions = getLogOptions(groupId).toBuilder().setMode(mode).setPriority(priority).setRetention(retention).build();
                config.putLogOption(groupId, logOptions);
            }
        }



        ConfigLock.sync();

        // With save, the whole table is replaced by this list, which is what init replays next
        // time.
        if (save) {
            store.clear();
            store.insertConfigs(configs);
        }

    }

    /**
     * bitmap is the batch name, so from updateLogOptions2 it is always "1". A later group with the
     * same realFlag replaces the earlier map.
     */
    private synchronized static void processConfigGroup(String bitmap, String id,
                                                       List<ReportPayload.Event> events){
        Map<String,Map<String,String>> flagMap = groupedConfigs.get(bitmap);
        if (null == flagMap) {
            flagMap = new HashMap<String,Map<String,String>>();
            groupedConfigs.put(bitmap,flagMap);
        }
        String realFlag = StringUtils.isEmpty(id)?bitmap:id;
        Map<String,String> dataMap = new HashMap<String,String>();
        for (ReportPayload.Event ce : events) {
            dataMap.put(ce.name,ce.value);
        }
        flagMap.put(realFlag,dataMap);
    }

    /**
     * Stored raw; getRetryCount returns config.getMaxDataTrafficBytes() rather than this field
     * directly.
     */
    public static void setMaxDataTraffic(int i) {
        config.maxDataTraffic = i;
    }

    public static long getRetryCount() {
        return config.getMaxDataTrafficBytes();
    }

    public static long getRetryInterval() {
        return config.dataStorageInterval;
    }

    public static long getSendInterval() {
        return config.realTimeUploadInterval;
    }

    public static long getBatchSize() {
        return config.logValidityMillis;
    }

    //返回剩余等待时长，importance 为 1 时开始计时
    public static long getRemainingTimeout(int importance) {
        long now = System.currentTimeMillis();
        if (!timing) {
            timingStart = now;
        }
        timing = (timing || importance == 1);
        long t = config.timingStorageMaxWait;
        if (timing) {
            t -= (now - timingStart);
        }
        if (t <= 0) {
            t = 0;
            timing = false;
        }
        return t;
    }

    public static int getMaxFileCount() {
        return config.uploadCapacity;
    }

    public static long getFileSizeLimit() {
        return config.mrlogMaxUploadWait;
    }

    public static int getMaxRecordCount() {
        return config.maxCacheBytes;
    }

    public static long getCheckInterval() {
        return config.cacheExpireMillis;
    }

    public static double getSampleRate() {
        return config.notImportantLogRatio;
    }

    public static long getMinInterval() {
        return config.limitUploadInterval;
    }

    public static int getMaxRetryTimes() {
        return config.retryCount;
    }

    public static long getWaitTime() {
        return config.mrlogUploadInterval;
    }

    public static long getIdleTime() {
        return config.timingUploadWait;
    }

    public static List<Integer> getRushHours(String flag) {
        return config.getRushHours(flag);
    }

    static void setRushHours(String flag, Integer... rushArr) {
        config.setRushHours(flag, rushArr);
    }

    /**
     * Stored in config.maxRetryTimes, which getValidityStart reads as a count of days.
     */
    public static void setLogValidityDays(int days) {
        config.maxRetryTimes = days;
    }

    public static long getValidityStart() {
        long now = System.currentTimeMillis();
        // now % day cuts back to midnight UTC, because epoch millis are counted from UTC. With 7
        // days, the start is 7 days before today's UTC midnight.
        long start = now - (now % (24 * 60 * 60 * 1000L)) - config.maxRetryTimes * 24 * 60 * 60 * 1000;
        return start;
    }

    /**
     * Returns null when there is no "1" group or the flag is empty. Otherwise returns a possibly
     * empty list of copies of the groups whose "flag" value matches, ignoring case; copying keeps
     * callers from changing groupedConfigs.
     */
    public synchronized static List<Map> searchLogsByFlag(String flag) {
        //空串判断
        Map<String,Map<String, String>> desensitizeEvents = groupedConfigs.get("1");
        List<Map> ret = new ArrayList<>();

        if (null != desensitizeEvents && !TextUtils.isEmpty(flag)) {
            for (String key : desensitizeEvents.keySet()) {
                Map<String, String> evs = desensitizeEvents.get(key);
                if (StatsLog.isEnabled()) {
                    StatsLog.logDebugIfEnabled("LogConfigurationController", "search key : " + key + "  " + evs.get("flag"));
                }
                //忽略大小写比较
                if(flag.equalsIgnoreCase(evs.get("flag"))) {
                    ret.add(new HashMap(evs));
                }
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Returns null when there is no "1" group or flags is null or empty. Blank flags and flags
     * with no match are left out. Keys keep the caller's spelling, and each value is a list of
     * copied groups.
     */
    public synchronized static Map getLogsByFlags(Set<String> flags) {
        Map<String,Map<String, String>> desensitizeEvents = groupedConfigs.get("1");
        Map ret = new HashMap();
        if (null != desensitizeEvents && null != flags && !flags.isEmpty()) {
            for (String f : flags) {
                if (!TextUtils.isEmpty(f)) {
                    List<Map> sameFlagGroup = new ArrayList<>();
                    for(Map evs : desensitizeEvents.values()){
                        if (f.equalsIgnoreCase((String)evs.get("flag"))) {
                            sameFlagGroup.add(new HashMap(evs));
                        }
                    }
                    if(!sameFlagGroup.isEmpty()){
                        ret.put(f,sameFlagGroup);
                    }
                }
            }
        } else {
            ret = null;
        }
        return ret;
    }

    public static Map<Pair<Integer, Integer>, LogQuota> getAvailableLogLevels(float rate, Set<Integer> availableChannelCodes) {
        Map<Pair<Integer, Integer>, LogQuota> dataControl = new HashMap<Pair<Integer, Integer>, LogQuota>();

        // This local shadows the static field (hence the qualified name below). Every importance-3
        // pair in one call shares this single LogQuota.
        LogQuota remainVolume = null;
        Map<Pair<Integer, Integer>, Float> rates = config.sampleRates;
        // Channels follow the order of LogTypes.ChannelCodes, limited to those in
        // availableChannelCodes.
        for (int timely : LogTypes.ChannelCodes) {
            if (availableChannelCodes.contains(timely)) {
                for (int importance : LogLevels.LEVELS) {
                    Pair<Integer, Integer> pair = new Pair<Integer, Integer>(timely, importance);
                    if (rates.containsKey(pair) && rate > rates.get(pair)) {
                        LogQuota control;
                        if (importance == 3) {
                            if (remainVolume == null) {
                                long now = System.currentTimeMillis();
                                // The daily volume is reloaded only when daysBetween reports at
                                // least one day since the last reload.
                                if (DateUtils.daysBetween(lastVolumeTime, now) > 0) {
                                    lastVolumeTime = now;
                                    LogConfigurationController.remainVolume = config.getNotImportantLogVolumePerDay();
                                }
                                control = new LogQuota(LogConfigurationController.remainVolume);
                            } else {
                                control = remainVolume;
                            }
                            remainVolume = control;
                        } else {
                            // Importance levels other than 3 get LogQuota.unlimited() and do not
                            // draw on the daily volume.
                            control = LogQuota.unlimited();
                        }

                        if (StatsLog.isEnabled()) {
                            StatsLog.logDebugIfEnabled("LogConfigurationController","timely:"  + timely + " ,importance:" + importance + " ,remain Volume: " + control.getLimit());
                        }
                        // A quota whose limit is zero or below is left out, so importance-3 pairs
                        // drop out once the daily volume is used up.
                        if (control.getLimit() > 0) {
                            dataControl.put(pair, control);
                        }
                    }
                }
            }
        }
        return dataControl;
    }

    /**
     * Lowers only the static counter; LogQuota objects already handed out keep the limit they were
     * built with.
     */
    public static void consumeVolume(long size) {
        remainVolume -= size;
    }

    public static void resetTiming() {
        timing = false;
    }

    public static Pair<Long, Integer> getRetryPolicy() {
        return config.retryPolicy;
    }

    public static void setRetryPolicy(int maxTimes, int baseSeconds) {
        config.setRetryPolicy(maxTimes, baseSeconds);
    }

    public static void regRelyRealTimeActive(String flag) {
        config.regRelyRealTimeActive(flag);
    }

    public static boolean isNeedRealTimeActive() {
        boolean isActive = config.isNeedRealTimeActive();
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LogConfigurationController", "isNeedRealTimeActive: " + isActive);
        }
        return isActive;
    }

    /**
     * Applied only when the flag has no options yet; once getLogType or getLogOptions has created
     * them, this does nothing.
     */
    public static void setLogPriority(String flag, int timely, int importance) {
        ConfigFlags options = new ConfigFlags.ConfigFlagsBuilder()
                .setRetention(timely)
                .setPriority(importance).build();
        if (!config.logOptionsByType.containsKey(flag)) {
            config.putLogOption(flag, options);
        }
    }

    /**
     * Same path as the "log_global" events in updateLogOptions2.
     */
    public static void setConfigurationValue(String name, String value) {
        config.applyConfigValue(name, value);
    }

}
