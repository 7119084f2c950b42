/*
 * Turns a list of LogEntity records into per-type JSON strings, submits them through an
 * IDataStatsInterface, and relays the upload outcome to a MonitorCallback. prepareBatch groups the
 * entities by event type and converts each group according to its configured category. Category 2
 * gives daily count summaries, category 5 one combined minterface/mvoice object, and any other
 * category one JSON string per entity. It then records the surviving entity ids by category in an
 * UploadBatch and recycles the entities. The instance passes itself as the upload callback, so
 * onResponse fires for the requests it starts.
 */
package com.iflytek.statssdk.type;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.callback.IDataStatsInterface;
import com.iflytek.statssdk.callback.MonitorCallback;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.StatsLogEntity;
import com.iflytek.statssdk.environment.AppEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志提交实现
 */
public final class LogUploader implements UploadCallback {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 日志提交实现引用
     */
    private IDataStatsInterface uploader;

    /**
     * Receives the upload state, the emergency config and the monitor log from onResponse.
     */
    private MonitorCallback sink;

    /**
     * Keeps the context for putExtraFields, which passes it to the app's DataStatsForwarder when
     * querying extras.
     */
    public LogUploader(Context context, IDataStatsInterface uploader, MonitorCallback sink) {
        this.context = context;
        this.uploader = uploader;
        this.sink = sink;
    }

    /**
     * Returns the ids of the entities that were sent, or null when the uploader declined to send;
     * callers should treat null as nothing submitted.
     */
    public final UploadBatch prepareBatch(int code, List<LogEntity> logs) {
        // 由 LogEntity 分类至 Map<log type, entries>
        Map<String, List<LogEntity>> logmap = new HashMap<String, List<LogEntity>>();
        for (final LogEntity log : logs) {
            List<LogEntity> toLog = logmap.get(log.eventType);
            if (toLog == null) {
                toLog = new ArrayList<LogEntity>();
                logmap.put(log.eventType, toLog);
            }
            toLog.add(log);
        }

        // 获取日志JSON字符串
        Map<String, List<String>> logs2 = toLogStrings(logmap);
        UploadBatch result = buildResult(logmap);
        // Recycling waits until the strings and ids are built, since both read entity fields.
        for (final LogEntity e : logs) {
            e.tryRecycle();
        }
        if (!uploader.handleRequest(code, logs2, this)) {
            result = null;
        }
        return result;
    }

    /**
     * Ids are grouped by category number, not event type, so types sharing a category share one
     * list; types a and b, both in category 1, with ids 4 and 7, give category 1 mapped to [4, 7].
     * Any category-2 type marks the batch as needing encryption, and timeByType is left empty
     * here.
     */
    private static UploadBatch buildResult(Map<String, List<LogEntity>> log) {
        UploadBatch result = new UploadBatch();
        for (Map.Entry<String, List<LogEntity>> entry : log.entrySet()) {
            String eventType = entry.getKey();
            List<LogEntity> logs = entry.getValue();
            if (logs == null || logs.isEmpty()) {
                continue;
            }
            int dbId = LogConfigurationController.getLogType(eventType).getCategory();
            if (2 == dbId) {
                result.needsEncrypt = true;
            }
            List<Integer> itemEntry;
            for (LogEntity log2 : logs) {
                itemEntry = result.idsByType.get(dbId);
                if (itemEntry == null) {
                    itemEntry = new ArrayList<Integer>();
                    result.idsByType.put(dbId, itemEntry);
                }
                itemEntry.add(log2.id);
            }
        }
        return result;
    }

    /**
     * Empty conversions are skipped so they never reach the uploader; entries of type newuserlog
     * are sent under the key oplog and appended to any oplog entries already gathered.
     */
    private Map<String, List<String>> toLogStrings(Map<String, List<LogEntity>> logs) {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        List<String> logs2;
        for (String type : logs.keySet()) {
            logs2 = toLogs(type, logs.get(type));
            if (logs2 == null || logs2.isEmpty()) {
                continue;
            }
            final String newUserLogKey = "newuserlog";
            final String newUserLogNewKey = "oplog";
            if (newUserLogKey.equals(type)) {
                type = newUserLogNewKey;
            }
            List<String> put = result.get(type);
            if (put == null) {
                result.put(type, logs2);
            } else {
                put.addAll(logs2);
            }
        }
        return result;
    }

    private List<String> toLogs(String key, List<LogEntity> val) {
        if (val == null || val.isEmpty()) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        // 根据日志上传生成规则构建单条日志
        int type = LogConfigurationController.getLogType(key).getCategory();

        // 按天合并日志类型
        if (2 == type) {
            result = toDailyBatches(key, val);
        } else if (5 == type) {
            result = toMinterfaceBatch(key, val);
        } else {

            // 防止OOM
            boolean onceWarnOOM = false;

            Iterator<LogEntity> itr = val.iterator();
            while (itr.hasNext()) {
                LogEntity entry = itr.next();
                // After the first OutOfMemoryError, the failing entity and every later one are
                // removed from the caller's list and recycled, while entities converted earlier
                // stay. With five entities and a failure on the third, two strings are returned
                // and three entities are dropped.
                if (!onceWarnOOM) {
                    try {
                        String s = toJson(entry);
                        result.add(s);
                    } catch (OutOfMemoryError e) {
                        itr.remove();
                        onceWarnOOM = true;
                        entry.tryRecycle();
                    }
                } else {
                    itr.remove();
                    entry.tryRecycle();
                }
            }
        }
        return result;
    }

    /**
     * 生成json格式日志
     */
    private String toJson(LogEntity in) {
        // 若未配置为原始日志，则生成非原始log字符串
        if (!LogConfigurationController.getLogType(in.eventType).isRaw()) {
            // Non-raw output copies the fields of logData to the top level, adds opcode, and sets
            // starttime and endtime both to the entity's time; extras are written last and can
            // overwrite any of these keys.
            JSONObject write = new JSONObject();
            try {
                if (!TextUtils.isEmpty(in.eventName)) {
                    write.put("opcode", in.eventName);
                }
                if (!TextUtils.isEmpty(in.logData)) {
                    JSONObject data = new JSONObject(in.logData);
                    for (Iterator<String> itr = data.keys(); itr.hasNext(); ) {
                        String key = itr.next();
                        // optString stores every value as a string, so a numeric field 1 is sent
                        // as the text 1.
                        write.put(key, data.optString(key));
                    }
                }
                write.put("starttime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss.SSS", in.time));
                write.put("endtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss.SSS", in.time));
                putExtraFields(in.eventType, write);
                return write.toString();
            } catch (JSONException e) {
                // ignore exception
            }
            // On a JSONException, for example when logData is not a JSON object, the keys written
            // before the failure are still returned.
            return write.toString();
        } else {
            // 原始日志直接取出日志字符串
            return in.logData;
        }
    }

    /**
     * Packs the whole group into at most one JSON object holding the extras plus arrays under
     * minterface and mvoice; an entity with any other eventName or a null logData is ignored but
     * not removed.
     */
    private List<String> toMinterfaceBatch(String eventType, List<LogEntity> val) {
        List<String> result = new ArrayList<String>();
        JSONArray minterface = new JSONArray();
        JSONArray mvoice = new JSONArray();
        JSONObject out = new JSONObject();
        try {

            // 附加默认扩展字段
            putExtraFields(eventType, out);

        } catch (JSONException e) {
            // ignore exception
        } catch (OutOfMemoryError e) {
            // If even the extras run out of memory, the group yields nothing, while its entities
            // stay in the list.
            return result;
        }
        long current = System.currentTimeMillis();

        boolean onceWarnOOM = false;

        Iterator<LogEntity> itr = val.iterator();
        while (itr.hasNext()) {
            LogEntity entry = itr.next();
            if (!onceWarnOOM) {
                String eventName = entry.eventName;
                try {
                    if (entry.logData != null) {
                        if (TextUtils.equals(eventName, "minterface")) {
                            // minterface entries are kept only when DateUtils.daysBetween from
                            // their time to now is zero or less; mvoice entries get no such check.
                            if (DateUtils.daysBetween(entry.time, current) <= 0) {
                                minterface.put(new JSONObject(entry.logData));
                            }
                        } else if (TextUtils.equals(eventName, "mvoice")) {
                            mvoice.put(new JSONObject(entry.logData));
                        }
                    }
                } catch (JSONException e) {
                    // ignore exception
                } catch (OutOfMemoryError e) {
                    // Same first-failure rule as in toLogs: this entity and all later ones are
                    // recycled and removed.
                    entry.tryRecycle();
                    itr.remove();
                    onceWarnOOM = true;
                }
            } else {
                entry.tryRecycle();
                itr.remove();
            }
        }

        try {
            if (minterface.length() > 0) {
                out.put("minterface", minterface);
            }
            if (mvoice.length() > 0) {
                out.put("mvoice", mvoice);
            }
        } catch (JSONException e) {
            // ignore exception
        }

        // With no extras and both arrays empty, the result list stays empty, so toLogStrings skips
        // the type.
        if (out.length() > 0) {
            result.add(out.toString());
        }
        return result;
    }

    /**
     * Produces one JSON object per day, keyed by the yyyy-MM-dd form of the entity time. Each
     * object maps every eventName to its count and adds date, the extras, and the first non-null
     * version and channel among that day's entities. Entities a with count 3 and b with count 1 on
     * one day give a:3 and b:1 plus those fields; a repeated eventName on the same day keeps the
     * last count.
     */
    private List<String> toDailyBatches(String eventType, List<LogEntity> logs) {
        List<String> result = new ArrayList<String>();
        Map<String, List<LogEntity>> dailyLogs = new HashMap<String, List<LogEntity>>();

        try {
            // 防止OOM
            for (int i = 0; i < logs.size(); i++) {
                LogEntity log = logs.get(i);
                String date = DateUtils.formatTime("yyyy-MM-dd", log.time);
                List<LogEntity> dailyBatch = dailyLogs.get(date);
                if (dailyBatch == null) {
                    dailyBatch = new ArrayList<LogEntity>();
                }
                dailyBatch.add(log);
                dailyLogs.put(date, dailyBatch);
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while grouping drops the whole group: every entity is
            // recycled and the caller's list is cleared, so buildResult records none of their ids.
            for (final LogEntity log : logs) {
                log.tryRecycle();
            }
            logs.clear();
            return result;
        }

        boolean onceWarnOOM = false;

        for (Map.Entry<String, List<LogEntity>> dailyBatch : dailyLogs.entrySet()) {
            List<LogEntity> batch = dailyBatch.getValue();
            if (batch == null) {
                continue;
            }

            if (!onceWarnOOM) {
                try {
                    JSONObject data = null;
                    try {
                        data = new JSONObject();
                        String df = null;
                        String version = null;
                        for (final LogEntity log : batch) {
                            // Every entity here is cast to StatsLogEntity, so category-2 types
                            // must be logged as that subclass.
                            version = (version == null) ? ((StatsLogEntity) log).version : version;
                            df = (df == null) ? ((StatsLogEntity) log).channel : df;
                            data.put(log.eventName, log.count);
                        }
                        data.put("date", dailyBatch.getKey());
                        data.put("version", version);
                        data.put("df", df);

                        // 附加默认扩展字段
                        putExtraFields(eventType, data);
                    } catch (JSONException e) {
                        // ignore exception
                        data = null;
                    }
                    // A day whose object hit a JSONException is skipped, but its entities stay in
                    // the list and their ids stay in the batch.
                    if (data != null) {
                        result.add(data.toString());
                    }
                } catch (OutOfMemoryError e) {
                    // On the first out-of-memory error, this day's entities and those of every
                    // later day are recycled and removed from the caller's list, while days
                    // already converted stay; day order follows HashMap iteration, not date order.
                    for (final LogEntity log : batch) {
                        log.tryRecycle();
                    }
                    logs.removeAll(batch);
                    batch.clear();
                    onceWarnOOM = true;
                }
            } else {
                for (final LogEntity log : batch) {
                    log.tryRecycle();
                }
                logs.removeAll(batch);
                batch.clear();
            }
        }
        return result;
    }

    /**
     * A null result still forwards the monitor log, and sink.onLog runs on every response with
     * whatever log was passed, null included.
     */
    @Override
    public final void onResponse(ActiveResult result, InterfaceMonitorLog log) {
        if (result != null) {
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("LogUpload", "onResponse(), isUploadSuccess is " + result.isUploadSuccess());
            }
            sink.onStateChanged(result.isUploadSuccess());
            sink.onMessage(result.emergencyConfig);
        }
        sink.onLog(log);
    }

    /**
     * 附加默认扩展字段
     *
     * @param type    日志类型
     * @param dstJson 待扩展json
     * @throws JSONException
     */
    private void putExtraFields(String type, JSONObject dstJson) throws JSONException {
        // Without a registered DataStatsForwarder nothing is added; returned extras overwrite keys
        // of the same name already in dstJson.
        DataStatsForwarder callback = AppEnvironment.getInstance().getCallback();
        if (callback != null) {
            Map<String, String> map = callback.queryExtras(context, type);
            if (map != null && !map.isEmpty()) {
                for (String key : map.keySet()) {
                    dstJson.put(key, map.get(key));
                }
            }
        }
    }
}
