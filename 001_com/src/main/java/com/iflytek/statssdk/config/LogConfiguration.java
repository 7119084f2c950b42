/*
 * Holds tuning values for the stats logging pipeline: cache thresholds, upload waits and
 * intervals, capacity, the daily traffic cap, retry policy, per-log options and types, and rush
 * hours per log code. Defaults come from the field initialisers. applyConfigValue overrides a
 * subset of these from string key and value pairs, and it leaves a field unchanged when its value
 * does not parse. Getters derive byte limits, fill in default rush hours for some codes, and check
 * a static list of registered codes against the per-log options to decide whether real-time
 * activation is needed.
 */
package com.iflytek.statssdk.config;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.entity.option.LogType;

public class LogConfiguration {
    /**
     * Only these keys are recognised by applyConfigValue; any other key is ignored.
     */
    public static final String KEY_MAX_DATA_TRAFFIC = "max_data_traffic";
    public static final String KEY_RUSH_HOURS = "rush_hours";
    public static final String KEY_UPLOAD_CAPACITY = "upload_capacity";
    public static final String KEY_MRLOG_MAX_WAIT_TIME = "mrlog_max_upload_wait";
    public static final String KEY_TIMING_STORAGE_MAX_WAIT = "timing_storage_max_wait";
    public static final String KEY_PERIOD_CHECK_UPLOAD_INTERVAL = "upload_interval";
    public static final String KEY_INTERVAL_LIMIT = "limit_upload_interval";
    public static final String KEY_MEM_CACHE_THRESHOLD = "max_memory_num";
    public static final String KEY_TRIGGER_UPLOAD_NUM = "trigger_upload_num";

    /* 内存缓存日志条目阈值 */
    private int memCacheThreshold = 5;
    /* 定时存储的最长等待时间（毫秒） */
    long timingStorageMaxWait = 60 * 1000;
    /* mrlog 上传的最长等待时间，默认10s */
    long mrlogMaxUploadWait = 10 * 1000;
    /* 触发上传的日志条目阈值 */
    int triggerUploadNum = 20;
    /* 周期性检查上传的间隔（毫秒），默认5分钟 */
    long uploadInterval = 5 * 60 * 1000;
    /**
     * Time defaults are written as products of milliseconds; for example, 30 * 1000 is 30 seconds.
     */
    long retryDelayMillis = 30 * 1000;
    int retryCount = 2;
    long mrlogUploadInterval = 5 * 60 * 1000;
    long timingUploadWait = 30 * 1000;
    double notImportantLogRatio = 0.7;
    long cacheExpireMillis = 60 * 60 * 1000;
    /* 限制上传的间隔（毫秒），默认10秒 */
    long limitUploadInterval = 10 * 1000;
    long realtimeActiveWait = 10 * 1000;
    /* 上传容量，默认100 */
    int uploadCapacity = 100;

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    int maxCacheBytes = 2 * 1024 * 1024;
    /* 每天最大流量控制（单位M，默认20M） */
    int maxDataTraffic = 20;
    /* 用于不同日志选择不同的高峰时段 */
    private Map<String, List<Integer>> rushHoursByCode = new HashMap<>();
    /**
     * Defaults to 5.
     */
    int maxRetryTimes = 5;

    Map<Pair<Integer, Integer>, Float> sampleRates = new HashMap<>();
    /* 各日志的配置选项 */
    Map<String, ConfigFlags> logOptionsByType = new HashMap<>();
    /* 各日志的类型 */
    Map<String, LogType> logTypesByName = new HashMap<>();
    long dataStorageInterval = 10 * 1000;
    long realTimeUploadInterval = 10 * 1000;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    long logValidityMillis = 60 * 60 * 1000;
    /* 重试延迟时间（毫秒）和重试次数配置 */
    Pair<Long, Integer> retryPolicy;

    /**
     * the log buffer size for caching log items: 5 or 50 by default
     */
    final int getCacheLimit(boolean hasChildPrimarySwitch) {
        // The limit scales with the configured threshold. After max_memory_num is set to "8", the
        // method returns 8 when the flag is true and 80 otherwise.
        int limit = memCacheThreshold;
        return hasChildPrimarySwitch ? limit : limit * 10;
    }

    /**
     * get the maximum data traffic per day. note the real value of the data
     * traffic is (value * 1024 * 1024)
     */
    final long getMaxDataTrafficBytes() {
        // The long cast makes the multiplication run in long, so large caps do not overflow int.
        // The default of 20 gives 20,971,520 bytes, and 4096 gives 4,294,967,296, which is beyond
        // int range.
        return (1024 * 1024) * ((long) maxDataTraffic);
    }

    /**
     * Synchronized on this instance. A later call for the same log type replaces the earlier
     * option.
     */
    final synchronized void putLogOption(String logType, ConfigFlags logOption) {
        logOptionsByType.put(logType, logOption);
    }

    /**
     * apply the configuration value to the corresponding configuration
     *
     * @param key
     * @param value
     */
    final void applyConfigValue(String key, String value) {
        // Each numeric branch passes the current value as the fallback, so a value such as "abc"
        // or null leaves the field unchanged. For example, ("upload_interval", "60000") sets
        // uploadInterval to 60000.
        if (KEY_MEM_CACHE_THRESHOLD.equals(key)) {
            memCacheThreshold = parseIntOrDefault(value, memCacheThreshold);
        } else if (KEY_TIMING_STORAGE_MAX_WAIT.equals(key)) {
            timingStorageMaxWait = parseLongOrDefault(value, timingStorageMaxWait);
        } else if (KEY_TRIGGER_UPLOAD_NUM.equals(key)) {
            triggerUploadNum = parseIntOrDefault(value, triggerUploadNum);
        } else if (KEY_PERIOD_CHECK_UPLOAD_INTERVAL.equals(key)) {
            uploadInterval = parseLongOrDefault(value, uploadInterval);
        } else if (KEY_INTERVAL_LIMIT.equals(key)) {
            limitUploadInterval = parseLongOrDefault(value, limitUploadInterval);
        } else if (KEY_UPLOAD_CAPACITY.equals(key)) {
            uploadCapacity = parseIntOrDefault(value, uploadCapacity);
        } else if (KEY_MAX_DATA_TRAFFIC.equals(key)) {
            maxDataTraffic = parseIntOrDefault(value, maxDataTraffic);
        } else if (KEY_RUSH_HOURS.equals(key)) {
            // The value must be a JSON object that maps a log code to an array of ints, for
            // example {"1018":[8,20]}. Each code's list replaces the previous one. An empty array
            // leaves the old list in place, and if an exception stops the loop, the codes already
            // processed keep their new lists.
            try {
                JSONObject rushHourJson = new JSONObject(value);
                Iterator<String> keyIterator = rushHourJson.keys();
                while (keyIterator.hasNext()) {
                    String logCode = keyIterator.next();
                    JSONArray rushHours = (JSONArray) rushHourJson.get(logCode);
                    List<Integer> rushHourList = new ArrayList<>();
                    for (int i = 0; i < rushHours.length(); i++) {
                        rushHourList.add(rushHours.getInt(i));
                    }

                    putRushHours(logCode, rushHourList);
                }
            } catch (Exception exception) {
                if (StatsLog.isEnabled())
                    StatsLog.logDebug("LogConfiguration", "parseRushHourCfg fail:" + exception.getMessage());
            }
        } else if (KEY_MRLOG_MAX_WAIT_TIME.equals(key)) {
            mrlogMaxUploadWait = parseLongOrDefault(value, mrlogMaxUploadWait);
        }
    }

    /**
     * Any exception, including a null or non-numeric value, yields the default.
     */
    private static int parseIntOrDefault(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception exception) {
            //no log
        }
        return def;
    }

    /**
     * Same as parseIntOrDefault, but for long values.
     */
    private static long parseLongOrDefault(String value, long def) {
        try {
            return Long.parseLong(value);
        } catch (Exception exception) {
            //no log
        }
        return def;
    }

    /**
     * get the rush hours of the given log code, filling in defaults for some codes
     *
     * @return
     */
    final List<Integer> getRushHours(String logCode) {
        // Defaults are filled only when no list is stored yet: "1018" gets [8], and "1002" and
        // "9003" get [0, 12, 24]. Once stored, a default stays in the map. Other unknown codes
        // return null.
        List<Integer> rushHours = rushHoursByCode.get(logCode);
        if (rushHours == null) {
            if ("1018".equals(logCode)) {
                setRushHours(logCode, 8);
            } else if ("1002".equals(logCode) || "9003".equals(logCode)) {
                setRushHours(logCode, 0, 12, 24);
            }
        }

        return rushHoursByCode.get(logCode);
    }

    final void setRushHours(String logCode, Integer... rushHours) {
        // A null or empty hour list is ignored, so existing hours for the code stay unchanged.
        if (rushHours != null && rushHours.length > 0) {
            putRushHours(logCode, Arrays.asList(rushHours));
        }
    }

    private void putRushHours(String logCode, List<Integer> rushHourList) {
        if (rushHourList == null || rushHourList.isEmpty()) {
            return;
        }

        // An existing list is cleared and refilled in place rather than replaced, so a list
        // returned earlier by getRushHours shows the new hours.
        List<Integer> rushHours = rushHoursByCode.get(logCode);
        if (rushHours == null) {
            rushHours = new ArrayList<>();
            rushHoursByCode.put(logCode, rushHours);
        } else {
            rushHours.clear();
        }

        rushHours.addAll(rushHourList);
    }

    /**
     * Maps level 3 to 2000, 2 to 3000 and 1 to 5000; any other level, including 0, maps to 1000.
     */
    static int getUploadIntervalForLevel(int level){
        int interval;
        switch (level){
            case 3:
                interval = 2000;
                break;
            case 2:
                interval = 3000;
                break;
            case 1:
                interval = 5000;
                break;
            default:
                interval = 1000;
                break;
        }
        return interval;
    }

    public long getNotImportantLogVolumePerDay() {
        // Returns 20% of the daily byte cap, computed in float. The default 20 MB gives about
        // 4,194,304 bytes.
        return (long) (0.2F * getMaxDataTrafficBytes());
    }

    public void setRetryPolicy(int delaySec, int retryCount) {
        // The delay is at least 5 seconds and the count at most 10. (3, 20) becomes (5000 ms, 10),
        // and (30, 2) becomes (30000 ms, 2).
        long retryDelay = Math.max(delaySec, 5) * 1000L;
        int count = Math.min(retryCount, 10);
        this.retryPolicy = new Pair<>(retryDelay, count);
    }

    /**
     * Static, so it is shared by every LogConfiguration instance and created on the first
     * registration.
     */
    private static List<String> realTimeActiveCodes;

    public void regRelyRealTimeActive(String logCode) {
        if (realTimeActiveCodes == null) {
            realTimeActiveCodes = new LinkedList<>();
        }
        // A code already registered is not added again.
        if (!realTimeActiveCodes.contains(logCode)) {
            realTimeActiveCodes.add(logCode);
        }
    }

    /**
     * Returns true as soon as any registered code has an option whose retention is 1. Codes with
     * no option are skipped, and if no code has been registered the result is false.
     */
    final boolean isNeedRealTimeActive() {
        if (realTimeActiveCodes != null) {
            ConfigFlags logOption;
            for (String code : realTimeActiveCodes) {
                logOption = logOptionsByType.get(code);
                if (StatsLog.isEnabled())
                    StatsLog.logInfo("isNeedRealTimeActive", " ctlcode: " + code + "   timely:"
                            + (logOption != null ? logOption.getRetention() : null));
                if (logOption != null) {
                    if (1 == logOption.getRetention()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
