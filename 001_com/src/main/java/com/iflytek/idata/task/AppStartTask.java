package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.CacheStore;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.config.SessionKeys;
import com.iflytek.idata.entity.BootEntity;
import com.iflytek.idata.entity.CloseEntity;
import com.iflytek.idata.util.DeviceInfo;

import java.util.UUID;

/**
 * 应用转到前台：开始一个前台时段。若没有会话，或距上次转到后台已超过会话超时时间，
 * 则先结束旧会话（记录 close），再开始新会话（记录 boot）。
 */
public class AppStartTask implements Runnable {

    private final Context context;

    public AppStartTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            handleStart();
        } catch (Exception e) {
            Logger.error("Collector", "call onResume error", e);
        }
    }

    private void handleStart() {
        SharedPreferences statePrefs = CacheStore.getStatePrefs(context);
        if (statePrefs == null) {
            Logger.warn("Collector", "sharedpreferences is null");
            return;
        }
        long now = System.currentTimeMillis();
        String sessionId = statePrefs.getString(SessionKeys.sessionIdKey, null);
        long endMillis = statePrefs.getLong(SessionKeys.endMillisKey, -1);
        long startMillis = statePrefs.getLong(SessionKeys.startMillisKey, -1);
        SharedPreferences.Editor editor = statePrefs.edit();

        // 已有未结束的前台时段（两次 resume 之间没有 pause），沿用当前会话
        if (startMillis != -1 && sessionId != null) {
            Config.sessionId = sessionId;
            return;
        }

        if (sessionId == null || endMillis == -1 || now - endMillis > Config.sessionTimeout) {
            if (sessionId != null) {
                CloseEntity closeEntity = new CloseEntity();
                closeEntity.sid = sessionId;
                closeEntity.startTp = endMillis;
                closeEntity.durationLong = statePrefs.getLong(SessionKeys.durationKey, 0);
                CacheStore.addClose(context, closeEntity);
            }
            sessionId = UUID.randomUUID().toString().replace("-", "");
            BootEntity bootEntity = new BootEntity();
            bootEntity.sidString = sessionId;
            bootEntity.tsLong = now;
            Location location = DeviceInfo.getLocation(context);
            if (location != null) {
                bootEntity.lat = location.getLatitude();
                bootEntity.lng = location.getLongitude();
            }
            CacheStore.addBoot(context, bootEntity);
            editor.putString(SessionKeys.sessionIdKey, sessionId);
            editor.putLong(SessionKeys.durationKey, 0);
            Logger.info("Collector", "new session " + sessionId);
        }

        editor.putLong(SessionKeys.startMillisKey, now);
        editor.apply();
        Config.sessionId = sessionId;
    }
}
