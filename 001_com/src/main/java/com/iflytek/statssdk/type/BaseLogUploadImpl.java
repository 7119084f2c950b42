/*
 * Splits a map of log type to log strings into two payloads and hands both to RequestHelper. Types
 * whose configured upload mode is 1 become newline-joined byte blobs, compressed and encrypted
 * according to the type's settings. All other types are merged into one JSON object of arrays.
 * handleRequest drives the flow: it calls toBinPair for each binary type, then toTextJson on what
 * remains, then countEntries for the count sent along. Subclasses supply the isBinary flag that
 * uploadLog receives.
 */
package com.iflytek.statssdk.type;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.natives.NativeLoader;
import com.iflytek.common.util.bitmap.ByteCompressor;
import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.crypto.ByteEncryptor;
import com.iflytek.statssdk.callback.IDataStatsInterface;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.debug.TextCodec;
import com.iflytek.statssdk.entity.option.LogType;
import com.iflytek.statssdk.environment.RequestHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志发送实现
 */
public abstract class BaseLogUploadImpl implements IDataStatsInterface {

    /**
     * 决定是否是二进制日志
     */
    protected abstract boolean isBinary();

    @Override
    public boolean handleRequest(int code, Map<String, List<String>> logs, UploadCallback callback) {
        // Returns false without making a request when there is nothing to send, so the caller gets
        // no batch back.
        if (logs == null || logs.isEmpty()) {
            return false;
        }
        // Stays null until a binary-mode type is seen; a non-null list, even an empty one, lets
        // the request go ahead at the check below.
        List<Pair<String, byte[]>> binLogs = null;
        // 将二进制上传模式的日志从logs中取出，其余作为文本日志发送
        Iterator<String> it = logs.keySet().iterator();
        while (it.hasNext()) {
            final String type = it.next();
            LogType logtype = LogConfigurationController.getLogType(type);
            if (1 == logtype.getUploadMode()) {
                if (binLogs == null) {
                    binLogs = new ArrayList<>();
                }
                Pair<String, byte[]> binLog = toBinPair(logtype, logs.get(type));
                if (binLog != null) {
                    binLogs.add(binLog);
                }
                // Removes the binary type from the caller's map, so the text JSON and the count
                // passed to uploadLog both cover only the text types left behind.
                it.remove();
            }
        }
        String textLogs = toTextJson(logs);
        // Gives up only when the text JSON is null or empty and no binary-mode type was seen at
        // all.
        if (StringUtils.isEmpty(textLogs) && binLogs == null) {
            return false;
        }
        // 发送日志
        RequestHelper helper = new RequestHelper(callback);
        return helper.uploadLog(code, countEntries(logs), textLogs, binLogs, isBinary());
    }

    /**
     * 统计日志总个数
     */
    protected static int countEntries(Map<String, List<String>> logs) {
        // Null lists count as zero; for example, type a with two entries and type b with a null
        // list gives 2.
        int totalCount = 0;
        if (logs != null && !logs.isEmpty()) {
            for (List<String> entries : logs.values()) {
                if (entries == null) {
                    continue;
                }
                totalCount += entries.size();
            }
        }
        return totalCount;
    }

    /**
     * 获取String格式日志
     */
    private static String toTextJson(Map<String, List<String>> logs) {
        if (logs == null || logs.isEmpty()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("BaseLogUploadImpl", "uploadLog(), uploadLogData is empty!");
            }
            return null;
        }

        // Unparsable entries are skipped one by one; other JSON errors drop the whole text payload, returning null.
        try {
            // Builds one array per type of the parsed entries. A type whose entries are one valid
            // JSON object and one unparsable string yields an array holding just the object, and a
            // type with no parsable entries still appears as an empty array.
            JSONObject totalJson = new JSONObject();
            Set<Map.Entry<String, List<String>>> entrys = logs.entrySet();
            StringBuilder logTypes = null;
            for (Map.Entry<String, List<String>> entry : entrys) {
                String type = entry.getKey();
                List<String> values = entry.getValue();
                JSONArray typeJson = new JSONArray();
                for (String log : values) {
                    if (log != null) {
                        try {
                            typeJson.put(new JSONObject(log));
                        } catch (JSONException e) {
                            // skip unparsable entry
                        }
                    }
                }
                totalJson.put(type, typeJson);
                // The comma-separated list of type names is built only while debug logging is on.
                if (StatsLog.isEnabled()) {
                    if (logTypes == null) {
                        logTypes = new StringBuilder();
                        logTypes.append(type);
                    } else {
                        logTypes.append(",").append(type);
                    }
                }
            }
            String jsonString = totalJson.toString();
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("BaseLogUploadImpl", "uploadLog, text log type is " + logTypes);
                StatsLog.logDebugIfEnabled("BaseLogUploadImpl", "uploadLog, text log is " + jsonString);
            }
            return jsonString;
        } catch (JSONException e) {
            // ignore exception
        }
        return null;
    }

    /**
     * 获取二进制日志
     */
    private static Pair<String, byte[]> toBinPair(LogType type, List<String> logs) {
        if (type == null || logs == null) {
            return null;
        }
        // Joins the non-empty entries so that each ends in exactly one newline, either the one it
        // already had or an added one; entries a, b-ending-in-newline and an empty string become
        // a, newline, b, newline.
        StringBuilder binLog = new StringBuilder();
        for (String x : logs) {
            if (StringUtils.isEmpty(x)) {
                continue;
            }
            binLog.append(x);
            if (!x.endsWith("\n")) {
                binLog.append("\n");
            }
        }
        String logStr = binLog.toString();
        // If every entry is empty there is no pair, so this type adds nothing to binLogs, though
        // it has already been removed from the text map.
        if (TextUtils.isEmpty(logStr)) {
            return null;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("BaseLogUploadImpl", "uploadLog, bin log is " + logStr);
        }
        byte[] upload = TextCodec.toBytes(logStr);
        // log压缩包含压缩与加密
        Pair<Boolean, Integer> encryptConfig = type.getEncryptConfig();
        if (encryptConfig != null && encryptConfig.first) {
            upload = ByteCompressor.compress(upload);
        }
        if (upload == null) {
            return null;
        }
        // Any nonzero mode, including 2, goes through the same ByteEncryptor.encrypt call; mode 2
        // only adds a log line when the native library is loaded.
        if (encryptConfig != null && encryptConfig.second != 0) {
            if (2 == encryptConfig.second && NativeLoader.isLoaded() && StatsLog.isEnabled()) {
                StatsLog.logInfo("BaseLogUploadImpl", "binlog upload | strong encrypt, len: " + upload.length);
            }
            byte[] encrypted = ByteEncryptor.encrypt(upload);
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("BaseLogUploadImpl", "binlog upload | old encrypt, len: " + upload.length);
            }
            upload = encrypted;
        }
        // The pair is keyed by the LogType's own name, and a compress or encrypt step that yields
        // null drops the type.
        return upload == null ? null : Pair.create(type.getName(), upload);
    }
}
