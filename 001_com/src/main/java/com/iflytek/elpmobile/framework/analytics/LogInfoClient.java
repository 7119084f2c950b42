/*
 * Entry point for analytics reporting, held as a lazily created singleton. Each report builds a
 * LogEntity from the current user's token and id and hands it to a LogManager, either queued for
 * batching or uploaded on its own. The same event is also written through LoggerStatic. getLogInfo
 * wraps a batch with app and device details read through the static context, so init must run
 * before any envelope is built.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.app.Application;
import android.os.Build;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.loggerstatic.LoggerStatic;

import java.util.List;
import java.util.Map;

/**
 * LogInfoClient用户收集日志信息。
 * 可收集的信息通过LogInfo展现，具体内容是LogEntity
 */
public class LogInfoClient {

    /**
     * Static so that the static getLogInfo can read it; null until one of the init overloads runs.
     */
    private static Application mCtx;

    private LogManager mAutoSendHelper = new LogManager();

    private LogInfoClient() {
    }

    /**
     * Holder idiom: the class loader creates INSTANCE on the first call to getInstance, which
     * makes creation lazy and thread-safe without locking.
     */
    private interface Holder {
        LogInfoClient INSTANCE = new LogInfoClient();
    }

    public final static LogInfoClient getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Also sets LogManager's batch size; the one-argument overload leaves the batch size as it is.
     */
    public void init(Application context, int batchSend) {
        mCtx = context;
        mAutoSendHelper.setBatchSize(batchSend);
    }

    public void init(Application context) {
        mCtx = context;
    }

    public void exit() {
        mAutoSendHelper.flushLogs();
    }


    /**
     * 上报日志
     *
     * @param module     module信息，如登陆、首页等统一的模块编号
     * @param opCode     op code单模块内部的操作编号，如点击各个按钮，分享等
     * @param otherInfos 上报的其他信息
     */
    public void report(String module, String opCode, Map<String, String> otherInfos) {
        // The login token is passed as the session id, so an entity's sessionId equals the user's
        // token.
        LogEntity entity = new LogEntity(UserManager.getInstance().getToken(),
                UserManager.getInstance().getUserId(), module, opCode, otherInfos);
        mAutoSendHelper.addLog(entity);
        LoggerStatic.doLog(new MessageBuilder().
                setModuleId(module)
                .setEvent(opCode)
                .setParams(otherInfos)
                .putParam("token", UserManager.getInstance().getToken())
                .build());
    }

    /**
     * 上报日志，autosend决定加入自动发送或单独上传
     *
     * @param module     module信息，如登陆、首页等统一的模块编号
     * @param opCode     op code单模块内部的操作编号，如点击各个按钮，分享等
     * @param otherInfos 上报的其他信息
     */
    public void report(String module, String opCode, Map<String, String> otherInfos, boolean autosend) {
        // With autosend false the entity skips the queue and is uploaded alone; the LoggerStatic
        // write happens either way.
        LogEntity entity = new LogEntity(UserManager.getInstance().getToken(),
                UserManager.getInstance().getUserId(), module, opCode, otherInfos);
        if (autosend) {
            mAutoSendHelper.addLog(entity);
        } else {
            mAutoSendHelper.uploadLogEntity(entity);
        }
        LoggerStatic.doLog(new MessageBuilder().
                setModuleId(module)
                .setEvent(opCode)
                .setParams(otherInfos)
                .putParam("token", UserManager.getInstance().getToken())
                .build());
    }

    public void autoReport() throws Exception {

    }

    /**
     * The app name is the fixed e_speak_listen when BaseApplicationLike.eListenAndSpeaking is set,
     * and otherwise comes from the package. phoneModel joins brand and model with a space, e.g.
     * brand Acme and model X1 give "Acme X1".
     */
    public static LogInfo getLogInfo(List<LogEntity> entities) {
        LogInfo logInfo = new LogInfo();
        logInfo.logs = entities;
        logInfo.appName =BaseApplicationLike.eListenAndSpeaking?"e_speak_listen":AppInfoUtils.getAppName(mCtx);
        logInfo.appVersion = "Android_" + AppInfoUtils.getAppVersionName(mCtx);
        logInfo.androidId = AppInfoUtils.getAndroidId(mCtx);
        logInfo.brand = Build.BRAND;
        logInfo.channel = AppInfoUtils.getChannelCode(mCtx);
        logInfo.phoneModel = Build.BRAND + " " + Build.MODEL;
        logInfo.osVersion = Build.VERSION.RELEASE;
        logInfo.imei = AppInfoUtils.getIMEI(mCtx);
        logInfo.imsi = AppInfoUtils.getIMSI(mCtx);
        logInfo.mac = AppInfo.MOBILE_MAC;
        return logInfo;
    }
}
