/*
 * Thin static front over IdataCollector for event logging. init applies the session and upload
 * settings and then starts the collector. setUserId binds a user and remembers the id in
 * StaticConfig.bindUserId, and doLog falls back to that remembered id when a message carries none.
 * setSessionContinueMillis and setSendInterval only last when called after init, because init sets
 * both values itself.
 */
package com.iflytek.loggerstatic;

import android.app.Application;
import android.support.annotation.NonNull;

import com.iflytek.idata.IdataCollector;
import com.iflytek.loggerstatic.config.StaticConfig;
import com.iflytek.loggerstatic.entity.Message;
import com.iflytek.loggerstatic.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class LoggerStatic {

    /**
     * The uid comes from the message when it is non-blank, otherwise from the last id bound
     * through setUserId; when both are blank the map stays empty. The recorded duration is always
     * 0.
     */
    public static void doLog(Message message) {
        // userId 优先使用message中传入的
        Map<String, String> data = new HashMap<>();
        if(!CommonUtil.isBlank(message.getUserId())) {
            data.put("uid", message.getUserId());
        } else if(!CommonUtil.isBlank(StaticConfig.bindUserId)) {
            data.put("uid", StaticConfig.bindUserId);
        }
        IdataCollector.recordEventDurationFull(message.getEvent(), 0L, data, message.getInputData(), message.getModuleId(),
                message.getObjectId());
    }

    public static void setUserId(String userId) {
        if(!CommonUtil.isBlank(userId)) {
            // Repeating the same id does nothing, so the collector is only unbound and rebound
            // when the id changes; the bind carries an empty attribute map.
            if(!StaticConfig.bindUserId.equals(userId)) {
                // 如果userId和上次设置的不是同一个，那么处理
                HashMap<String, String> data = new HashMap<String, String>();
                IdataCollector.unbindUser();
                IdataCollector.bindUser(userId, data);
                StaticConfig.bindUserId = userId;
            }
        }
    }

    public static void setDebug(boolean flag) {
        IdataCollector.setDebugMode(flag);
    }

    public static void init(@NonNull Application context, String appId, String versionKey, boolean isDebug) {
        // 2700000 ms is a 45 minute session timeout and 60000 ms is a 60 second send interval.
        IdataCollector.setSessionTimeout(2700000L);
        IdataCollector.setSendInterval(60000L);
        IdataCollector.setChannel("https://log.example/log");
        IdataCollector.initSdkWithVersion(context, appId, versionKey, isDebug, "ebg");
    }

    public static void setSessionContinueMillis(long millis) {
        IdataCollector.setSessionTimeout(millis);
    }

    public static void setSendInterval(long millis) {
        IdataCollector.setSendInterval(millis);
    }
}
