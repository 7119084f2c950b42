/*
 * Records one custom event, built at construction from the arguments plus the current session,
 * time and logged-in user. run checks the event id and duration, requires an active session, then
 * by mode stores a point event directly or passes a begin or end entity to EventTracker, which
 * derives the duration from the two construction times.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.EventTracker;
import com.iflytek.idata.config.Config;
import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.util.Validator;
import com.iflytek.idata.entity.EventEntity;

import java.util.Map;

/**
 * 记录事件统计的自定义事件类
 */
public class EventTask implements Runnable {

    private Context context;
    private EventEntity entity;
    /**
     * 0 stores at once, 1 begins a timed event, 2 ends it; other values are ignored.
     */
    private int       mode;

    /**
     * 构造方法
     *
     * @param context  上下文对象
     * @param mode     模式
     * @param eventID  事件ID
     * @param label    事件标签
     * @param map      事件属性map
     * @param duration 事件时持续时长
     */
    public EventTask(Context context, int mode,
                     String eventID, String label, Map<String, String> map, long duration,
                     String featureId, String openId, String type) {
        this.context = context;
        this.mode = mode;
        EventEntity entity = new EventEntity();
        entity.sid = Config.sessionId;
        entity.idString = eventID;
        entity.extString = label;
        entity.udMap = map;
        entity.durationLong = duration;
        entity.type = type;
        entity.mid = featureId;
        entity.oid = openId;
        // Taken when the task is built, not when it runs, so queueing delay before run does not
        // shift measured durations.
        entity.startTp = System.currentTimeMillis();

        if (Config.userLoggedIn && !TextUtils.isEmpty(Config.userId)) {
            entity.uid = Config.userId;
            // A logout event still carries the user id, but clears login state right away so tasks
            // created afterwards carry none.
            if ("account".equals(type) && "user_logout".equals(entity.idString)) {
                Config.userId = null;
                Config.userLoggedIn = false;
            }
        }

        this.entity = entity;
    }

    @Override
    public void run() {
        try {
            if (isValid(entity.idString, entity.durationLong)) {
                // The session is checked at run time, while entity.sid was copied at construction.
                if (TextUtils.isEmpty(Config.sessionId)) {
                    Logger.warn("Collector", "Can't call onEvent before onResume");
                } else {
                    switch (mode) {
                        case 0:   //点事件
                            storeEvent();
                            break;
                        case 1://线事件 开始
                            beginEventTask();
                            break;
                        case 2://线事件 结束
                            endEventTask();
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Collector", "call onEvent error:" + e);
        }
    }

    //存储事件
    private void storeEvent() {
        CacheStore.addEvent(context, entity);
    }

    //开始事件，放入事件缓存集合
    private void beginEventTask() {
        // The entity waits in EventTracker until a mode 2 task with the same id arrives.
        EventTracker.beginEvent(entity);
    }

    //结束事件计时，存入缓存
    private void endEventTask() {
        EventTracker.endEvent(context, entity);
    }

    //事件有效性判断
    private Boolean isValid(String eventID, long duration) {
        // Rejects an empty id, an id longer than Config.maxEventIdLength, or a negative duration;
        // any exception during the checks also counts as invalid.
        try {
            if (TextUtils.isEmpty(eventID)) {
                Logger.warn("Collector", "invalid event id");
                return Boolean.valueOf(false);
            } else if (!Validator.checkLength(eventID, Config.maxEventIdLength)) {
                Logger.warn("Collector", "event id length is too large");
                return Boolean.valueOf(false);
            }

            if (duration < 0L) {
                Logger.warn("Collector", "event duration cannot be negative");
                return Boolean.valueOf(false);
            }
        } catch (Exception ex) {
            Logger.warn("Collector", "invalid event param " + ex.toString());
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }
}
