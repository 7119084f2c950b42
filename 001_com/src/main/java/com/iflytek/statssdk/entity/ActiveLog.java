/*
 * Tracks, per statistic name, on which of the last 32 days an event happened, as an int bitmask
 * whose bit 0 is the day of the entry's last update. The constructor restores state from JSON
 * produced by getSaveJsonString2. recordEvents and touchTypeOne shift and mark the masks through
 * updateEntry, and getUploadLogString turns them into an upload payload. resetIfChanged runs at
 * construction and before every recordEvents call. When the app version or app id differs from the
 * stored pair, it archives the old masks into a pending log for the next upload and then zeroes
 * them. State is held in plain fields with no locking.
 */
package com.iflytek.statssdk.entity;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActiveLog {

    private HashMap<String, ActiveEntry> entries = new HashMap<>();

    /**
     * Archived masks from before a reset; getUploadLogString sends them once with the current log,
     * then drops them.
     */
    private JSONObject mPendingLog;
    private DataStatsForwarder statsConfig;

    private long initTime;
    private String actVersion;
    private String actDf;
    private String bundleInfo;
    private Context context;

    public ActiveLog(Context context, String content) {
        this.context = context;
        statsConfig = AppEnvironment.getInstance().getCallback();
        try {
            JSONObject log;

            // Empty content with a callback present parses nothing; empty content without one
            // makes the JSONObject constructor throw, which the catch below turns into the same
            // empty state.
            if (StringUtils.isEmpty(content) && statsConfig != null) {
                log = null;
            } else {
                log = new JSONObject(content);
            }

            if (log != null) {
                // getLong and getJSONArray throw on a missing key, which ends the parse but keeps
                // whatever fields and entries were read before it.
                initTime = log.getLong("initstattime");
                actVersion = log.optString("actver");
                actDf = log.optString("actdf");
                bundleInfo = log.optString("bundleinfo");
                JSONArray statList = log.getJSONArray("statlist");
                for (int i = 0, n = statList.length(); i < n; i++) {
                    JSONObject logEntry = statList.getJSONObject(i);
                    ActiveEntry ae = new ActiveEntry();
                    ae.type = logEntry.optInt("type");
                    ae.name = logEntry.optString("name");
                    ae.value = logEntry.optInt("value");
                    ae.time = logEntry.optLong("time");
                    entries.put(ae.name, ae);
                }
            }
        } catch (Exception e) {
            if (StatsLog.isEnabled()) {
                StatsLog.logWarn("ActiveLog", "parse saved activeLog error");
            }

        }
        resetIfChanged();
    }

    /**
     * eventId:是否统计：map
     */
    public final boolean recordEvents(String eventId, Map<String, Boolean> paramStatMap) {
        resetIfChanged();
        boolean changed = updateEntry(0, eventId + "stat", true);
        if (paramStatMap != null && !paramStatMap.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : paramStatMap.entrySet()) {
                // The non-short-circuit |= still runs updateEntry for every parameter after a
                // change has been found, so all masks are aged and marked; the result is true if
                // any mask changed.
                changed |= updateEntry(1, entry.getKey() + "stat", entry.getValue());
            }
        }
        return changed;
    }


    public final boolean hasActDf() {
        return !StringUtils.isEmpty(actDf);
    }

    private void resetIfChanged() {
        String ver = AppEnvironment.getInstance().getAppVersion();

        String df = AppEnvironment.getInstance().getAppId();
        AppEnvironment.getInstance();
        if (!StringUtils.isEmpty(df)) {
            // A non-empty bundleInfo can only come from saved content; it forces one reset, and
            // setting it to null below stops that from repeating.
            if (!TextUtils.equals(actVersion, ver) || !TextUtils.equals(actDf, df) || !TextUtils.isEmpty(bundleInfo)) {
                if (!entries.isEmpty()) {
                    // buildUploadLog first ages every mask to today, so the archived values line
                    // up with the current day.
                    mPendingLog = buildUploadLog();
                }
                Iterator<Map.Entry<String, ActiveEntry>> it = entries.entrySet().iterator();
                long time = System.currentTimeMillis();
                while (it.hasNext()) {
                    ActiveEntry entry = it.next().getValue();
                    entry.value = 0;
                    entry.time = time;
                }
                initTime = time;
                actVersion = ver;
                actDf = df;
                bundleInfo = null;
            }
        }
    }

    /**
     * Shifts the mask left by the whole days since the entry's last update, sets bit 0 when statid
     * is true, stamps the time with now and reports whether the value changed. A new entry starts
     * at value 0 and time 0, and time 0 skips the day count.
     */
    private boolean updateEntry(int Type, String statName, boolean statid) {
        boolean changed = false;
        ActiveEntry ae = entries.get(statName);
        if (ae == null) {
            ae = new ActiveEntry();
            ae.type = Type;
            ae.name = statName;
            entries.put(statName, ae);
        }

        int v = ae.value;
        long lastTime = ae.time;
        long currentTime = System.currentTimeMillis();
        int dayInt = 0;
        if (lastTime > 0) {
            dayInt = DateUtils.daysBetween(lastTime, currentTime);
        }

        if (dayInt != 0) {

            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("ActiveLog", "dayInt = " + dayInt + ", happened = " + statid);
            }

            if (dayInt > 0) {
                // Example: 5 (binary 101) last set 2 days ago becomes 20 (10100), then 21 if the
                // event happened. Gaps of 32 or more days clear the mask, since Java uses only the
                // low five bits of an int shift count and 1 << 32 would give 1.
                v = dayInt >= 32 ? 0 : v << dayInt;
                if (statid) {
                    ++v;
                }
            } else {
                v = 0;
            }
        }
        // Handles the same-day case, where nothing was shifted; after a shift, bit 0 was already
        // set by the increment above.
        if (statid && (v & 0x01) == 0) {
            ++v;
        }
        if (ae.value != v) {
            changed = true;
        }
        ae.value = v;
        ae.time = System.currentTimeMillis();

        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("ActiveLog", statName + " = " + ae.value + ", changed = " + changed);
        }

        return changed;
    }

    public final String getUploadLogString() {

        String logs = null;
        try {
            JSONObject uploadObj = new JSONObject();
            JSONArray activeLogs = new JSONArray();
            activeLogs.put(buildUploadLog());
            if (mPendingLog != null) {
                activeLogs.put(mPendingLog);
                // Cleared once added, so an archive goes out in one payload only.
                mPendingLog = null;
            }
            uploadObj.put("activelog", activeLogs);

            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("ActiveLog", "getUploadLogString = "
                        + uploadObj.toString());
            }

            logs = uploadObj.toString();

        } catch (Exception e) {

        }

        return logs;
    }

    public final void touchTypeOne() {
        Iterator<String> it = entries.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            ActiveEntry entry = entries.get(key);
            if (1 == entry.type) {
                updateEntry(entry.type, entry.name, false);
            }
        }
    }

    /**
     * Ages every entry to today, then writes one key per stat name holding its mask. It adds stm,
     * the window's day count, the version and app id when set, and the real-time flag with bundle
     * info when real-time logs are required.
     */
    private JSONObject buildUploadLog() {
        JSONObject jsonEntry = null;
        try {
            jsonEntry = new JSONObject();
            Iterator<String> it = entries.keySet().iterator();
            while (it.hasNext()) {
                ActiveEntry entry = entries.get(it.next());
                if (1 == entry.type) {
                    updateEntry(entry.type, entry.name, false);
                } else {
                    updateEntry(entry.type, entry.name, false);
                }
                jsonEntry.put(entry.name, entry.value);
            }
            long currentTime = System.currentTimeMillis();
            jsonEntry.put("stm", DateUtils.formatDateTime(currentTime));
            // Today counts as day 1 and the value is capped at 32, the mask width: a window opened
            // 3 days ago reports 4, and one opened 40 days ago reports 32.
            int days = 1 + DateUtils.daysBetween(initTime, currentTime);
            jsonEntry.put("days", days > 32 ? 32 : days);
            if (!TextUtils.isEmpty(actVersion)) {
                jsonEntry.put("actver", actVersion);
            }
            if (!TextUtils.isEmpty(actDf)) {
                jsonEntry.put("actdf", actDf);
            }
            if (LogConfigurationController.isNeedRealTimeActive()) {
                jsonEntry.put("realtimelog", 1);
                if (!TextUtils.isEmpty(bundleInfo)) {
                    jsonEntry.put("bundleinfo", bundleInfo);
                }
            }

            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("ActiveLog", "getUploadLog = " + jsonEntry.toString());
            }
        } catch (Exception e) {
            jsonEntry = null;
        }
        return jsonEntry;
    }

    /**
     * Writes the keys the constructor reads back. org.json drops a key put with a null value, so
     * an unset version, app id or bundle info is omitted and reads back as an empty string.
     */
    public final String getSaveJsonString2() {
        String saveString = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("initstattime", initTime);
            jsonObj.put("actver", actVersion);
            jsonObj.put("actdf", actDf);
            jsonObj.put("bundleinfo", bundleInfo);


            JSONArray jsonEntries = new JSONArray();
            Iterator<String> it = entries.keySet().iterator();
            while (it.hasNext()) {
                ActiveEntry entry = entries.get(it.next());
                JSONObject jEntry = new JSONObject();
                jEntry.put("type", entry.type);
                jEntry.put("name", entry.name);
                jEntry.put("value", entry.value);
                jEntry.put("time", entry.time);
                jsonEntries.put(jEntry);
            }
            jsonObj.put("statlist", jsonEntries);

            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("ActiveLog", "getSaveJsonString() = "
                        + jsonObj.toString());
            }
            saveString = jsonObj.toString();
        } catch (Exception e) {

        }
        return saveString;
    }

    /**
     * One statistic: type 0 for event ids and 1 for parameter keys, which touchTypeOne ages alone;
     * value is the day mask and time the millisecond stamp of the last update.
     */
    private final class ActiveEntry {

        private int type;
        private String name;
        private int value;
        private long time;

        private ActiveEntry() {
            super();
        }
    }
}
