/*
 * Extends the basic log event with an identity string and an upload flag. It keeps its own static
 * pool of size 5 and its own in-use flag, which its overriding tryRecycle, markInUse and
 * markCanRecycle act on. obtain(LogEntity) converts a plain event by copying its basic fields and
 * moving the logIdentity entry out of the JSON log data into identity.
 */
package com.iflytek.statssdk.entity;

import com.iflytek.statssdk.debug.ObjectPool;

import org.json.JSONException;
import org.json.JSONObject;

public class NoRepeatLogEntity extends LogEntity {

    private static final int MAX_POOL_SIZE = 5;
    /**
     * 标识
     */
    public String identity;


    /**
     * 是否上传标记
     */
    public int flag;

    /**
     * Upload states for flag; a converted entry always starts as FLAG_UN_UPLOAD.
     */
    public static final int FLAG_UN_UPLOAD = 0;
    public static final int FLAG_UPLOADED = 1;
    private static final String TAG = "NoRepeatLogEntity";

    private static ObjectPool.SynchronizedObjectPool<NoRepeatLogEntity> sPool = new ObjectPool.SynchronizedObjectPool<NoRepeatLogEntity>(MAX_POOL_SIZE);

    private NoRepeatLogEntity() {
    }

    private volatile boolean inUse;

    private void setParams(String eventType, String eventName, int count, String logData, String identity, int flag) {
        super.setParams(eventType, eventName, count, logData);

        this.identity = identity;
        this.flag = flag;
    }

    /**
     * Copies only type, name, count and data; id, time, control code, importance and timely keep
     * the cleared values from the pool. The data has to be copied before getIdentity runs, because
     * that method reads and rewrites logData.
     */
    private void setParams(LogEntity log) {
        this.eventType = log.eventType;
        this.eventName = log.eventName;
        this.count = log.count;
        this.logData = log.logData;
        identity = getIdentity();
        flag = NoRepeatLogEntity.FLAG_UN_UPLOAD;
    }


    /**
     * Example: logData {"a":1,"logIdentity":"k"} gives identity "k" and leaves logData {"a":1}.
     * Without that entry optString yields an empty identity; if logData does not parse as a JSON
     * object, identity stays null and logData is left unchanged.
     */
    private String getIdentity() {
        String identity = null;
        try {
            JSONObject jo_log = new JSONObject(logData);
            identity = jo_log.optString("logIdentity");
            jo_log.remove("logIdentity");
            logData = jo_log.toString();
        } catch (JSONException e) {
        }
        return identity;
    }

    public static NoRepeatLogEntity obtain() {
        NoRepeatLogEntity ret = sPool.acquire();
        if (ret == null) {
            ret = new NoRepeatLogEntity();
        }
        ret.inUse = false;
        return ret;
    }

    public static NoRepeatLogEntity obtain(String eventType, String eventName, int count, String logData, String identity, int flag) {
        NoRepeatLogEntity ret = obtain();
        ret.setParams(eventType, eventName, count, logData, identity, flag);
        return ret;
    }

    public static LogEntity obtain(LogEntity entity) {
        NoRepeatLogEntity ret = obtain();
        ret.setParams(entity);
        return ret;
    }


    /**
     * Runs the base wipe, which sets the base class's in-use flag, then sets this class's own flag
     * and resets identity and flag.
     */
    @Override
    public void cleanForRecycle() {
        super.cleanForRecycle();
        inUse = true;
        identity = null;
        flag = FLAG_UN_UPLOAD;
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
}
