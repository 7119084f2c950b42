/*
 * Describes one statistics event as an event type, optional name, count, free-form data, time,
 * importance and timely level, and renders it as a JSON string. Instances follow a pooling scheme:
 * obtain takes one from a static pool created with size 20 or builds a new one, and tryRecycle
 * wipes and releases it unless it is marked in use. Subclasses reuse setParams and extend
 * cleanForRecycle for their own fields.
 */
package com.iflytek.statssdk.entity;

import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.config.ValueLimits;
import com.iflytek.statssdk.debug.ObjectPool;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntity {
    private static final int MAX_POOL_SIZE = 20;
    /**
     * 日志唯一标示
     */
    public int id;

    /**
     * 事件类型
     */
    public String eventType;
    /**
     * 实际控制类型
     */
    private String controlCode;

    /**
     * 事件名称
     */
    public String eventName;
    /**
     * 重要性
     */
    private int importance;

    /**
     * 事件及时性
     */
    private int timely;
    /**
     * 单次日志统计
     */
    public int count;

    /**
     * 日志内容
     */
    public String logData;

    /**
     * 时间
     */
    public long time;

    private static final String TAG = "LogEntity";

    private static ObjectPool.SynchronizedObjectPool<LogEntity> sPool = new ObjectPool.SynchronizedObjectPool<LogEntity>(MAX_POOL_SIZE);

    /**
     * Package-private, so subclasses in this package can extend the class while code in other
     * packages has to go through obtain.
     */
    LogEntity() {
    }

    private volatile boolean inUse;

    /**
     * Sets only the four basic fields; control code, importance, timely, id and time keep their
     * current values, which after obtain are the cleared ones.
     */
    void setParams(String eventType, String eventName, int count, String logData) {
        this.eventType = eventType;
        this.eventName = eventName;
        this.count = count;
        this.logData = logData;
    }

    /**
     * 返回日志的参数（JSON 字符串）
     */
    @Override
    public String toString() {
        // Event type, control code, time, importance and timely are always written; the name and
        // data are written only when non-empty and the count only when positive. A JSONException
        // is swallowed, and whatever was added before it is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventType", eventType);
            jsonObject.put(LogKeys.controlCodeKey, getControlCode());
            if (!TextUtils.isEmpty(eventName))
                jsonObject.put("eventName", eventName);
            if (count > 0)
                jsonObject.put("count", count);
            if (!TextUtils.isEmpty(logData)) {
                jsonObject.put("logData", logData);
            }
            jsonObject.put("time", DateUtils.formatTime("", time));
            jsonObject.put("importance", importance);
            jsonObject.put("timely", timely);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Falls back to the event type when no control code has been set, so toString always reports
     * one.
     */
    public String getControlCode() {
        return controlCode == null ? eventType : controlCode;
    }

    public void setControlCode(String controlCode) {
        this.controlCode = controlCode;
    }

    /**
     * Importance and timely pass through ValueLimits both when they are set and when they are
     * read.
     */
    public int getTimely() {
        return ValueLimits.limitTimely(timely);
    }

    public void setTimely(int timely) {
        this.timely = ValueLimits.limitTimely(timely);
    }

    public int getImportance() {
        return ValueLimits.limitImportance(importance);
    }

    public void setImportance(int importance) {
        this.importance = ValueLimits.limitImportance(importance);
    }


    public static LogEntity obtain() {
        LogEntity ret = sPool.acquire();
        if (ret == null) {
            ret = new LogEntity();
        }
        ret.inUse = false;
        return ret;
    }

    public static LogEntity obtain(String eventType, String eventName, int count, String logData) {
        LogEntity ret = obtain();
        ret.setParams(eventType, eventName, count, logData);
        return ret;
    }

    public void tryRecycle() {
        if (!inUse) {
            recycleUnchecked();
        }
    }

    public synchronized void markInUse() {
        inUse = true;
    }

    public synchronized void markCanRecycle() {
        inUse = false;
    }

    private void recycleUnchecked() {
        cleanForRecycle();
        sPool.release(this);
    }

    /**
     * Public so that subclasses can extend it; it also sets the in-use flag, so a released object
     * ignores further tryRecycle calls.
     */
    public void cleanForRecycle() {
        inUse = true;
        id = 0;
        eventType = null;
        controlCode = null;
        eventName = null;
        timely = 0;
        importance = 0;
        count = 0;
        logData = null;
        time = 0;
    }
}
