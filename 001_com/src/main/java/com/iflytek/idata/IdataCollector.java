/*
 * A static facade over the data collection SDK: setters write global switches and limits into
 * Config, and the record and track methods forward events, page views, errors and JSON to the
 * CollectorManager singleton. Most forwarding calls are gated on Config.collectEnabled and
 * sInited, so anything sent before a successful initSdkWithVersion, or while collection is off, is
 * dropped without an error. Initialization sets up the manager, stores the ids, installs crash
 * handlers and registers activity lifecycle callbacks whose started-activity count calls
 * startCollector when it falls to zero. The ANR and native crash flags are read only during
 * initialization.
 */
package com.iflytek.idata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iflytek.collector.common.CollectorBootstrap;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.util.CrashHandler;
import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.util.Validator;
import com.iflytek.idata.nativecrash.NativeCrashHandler;
import com.iflytek.idata.tasks.AnrTask;
import com.iflytek.idata.task.PauseTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK核心类
 */

public class IdataCollector {
    /**
     * Set true only at the end of a successful initSdkWithVersion and never reset here; volatile,
     * so the value written during init is seen by gated calls on other threads.
     */
    private volatile static boolean sInited = false;

    /**
     * 设置debug模式
     *
     * @param setDebug true：设置debug模式
     */
    public static void setDebugMode(boolean setDebug) {
        Logger.setEnabled(setDebug);
        // Config.debugMode is set only here, not by the setDebug argument of the init methods
        // (that goes to Config.initDebug), so flush depends on this call.
        Config.debugMode = setDebug;
        // 同时设置采集SDK的日志开关
        CollectorBootstrap.setLogEnabled(setDebug);
    }

    /**
     * 设置是否采集数据
     *
     * @param isCollect true：采集数据
     */
    public static void setCollectEnabled(boolean isCollect) {
        // If false when initSdkWithVersion runs, initialization is skipped and sInited stays
        // false; turning it off later makes every gated method a no-op.
        Config.collectEnabled = isCollect;
    }

    /**
     * 设置会话超时时间，必须大于0
     */
    public static void setSessionTimeout(long millis) {
        // Zero or negative values are logged and ignored, and the previous timeout is kept.
        if (millis > 0) {
            Config.sessionTimeout = millis;
        } else {
            Logger.error("Collector", "input millis is not valid ");
        }
    }

    /**
     * 设置发送间隔
     */
    public static void setSendInterval(long millis) {
        // The accepted range is 60,000 to 1,800,000 ms inclusive (1 to 30 minutes); for example,
        // 30,000 is rejected and the old interval kept, while 300,000 is stored.
        if (millis < 60 * 1000 || millis > 30 * 60 * 1000) {
            Logger.error("Collector", " send interval in invalid");
        } else {
            Config.sendInterval = millis;
        }
    }


    /**
     * 设置是否统计活动页
     */
    public static void setPageTrackEnabled(Boolean pageTrack) {
        Config.pageTrackEnabled = pageTrack;
    }

    /**
     * 设置是否检测anr
     *
     * @param anrCheck true检测
     */
    public static void setAnrCheckEnabled(Boolean anrCheck) {
        // Read once in initSdkWithVersion, so changing it after initialization does not start or
        // stop the ANR task.
        Config.anrCheckEnabled = anrCheck;
    }

    /**
     * 设置是否检测native crash
     */
    public static void setNativeCrashCheckEnabled(Boolean check) {
        // Also read only during initialization.
        Config.nativeCrashCheckEnabled = check;
    }

    /**
     * 支持Fragment的页面埋点方法,进入页面时拉用
     * @param pageName
     */
    public static void onPageStart(String pageName) {
        // The call is dropped silently before init, while collection is off, or for a null or
        // empty name; only an over-long name logs a warning.
        if (Config.collectEnabled && sInited) {
            if (!TextUtils.isEmpty(pageName)) {
                if (Validator.isLengthValid(pageName, Config.maxPageNameLength)) {
                    CollectorManager.getInstance().onPageStart(pageName);
                } else {
                    Logger.warn("Collector", "pageName is large than " + Config.maxPageNameLength);
                }
            }
        }
    }

    /**
     * 支持Fragment的页面埋点方法,结束页面时拉用
     * @param pageName
     */
    public static void onPageEnd(String pageName) {
        // The same checks as onPageStart, so a name accepted there is also accepted here.
        if (Config.collectEnabled && sInited) {
            if (!TextUtils.isEmpty(pageName)) {
                if (Validator.isLengthValid(pageName, Config.maxPageNameLength)) {
                    CollectorManager.getInstance().onPageEnd(pageName);
                } else {
                    Logger.warn("Collector", "pageName is large than " + Config.maxPageNameLength);
                }
            }
        }
    }

    /**
     * 添加错误堆栈信息
     *
     * @param error 错误堆栈信息
     */
    public static void recordKeyValue(String title, String error) {
        // The title and error go to reportError without any validation.
        if (Config.collectEnabled && sInited) {
            CollectorManager.getInstance().reportError(title, error);
        }
    }

    /**
     * 立即发送到服务器端，仅debug模式可用
     */
    public static void flush() {
        if (Config.collectEnabled && sInited) {
            // Outside debug mode the upload is refused and only an error is logged.
            if (Config.debugMode) {
                CollectorManager.getInstance().upload();
            } else {
                Logger.error("Collector", " method flush must use in debug mode!");
            }
        }
    }

    /**
     * 记录事件
     *
     * @param eventId    事件ID
     */
    public static void recordEvent(String eventId) {
        // Every recordEvent overload ends in recordEventDurationFull, with the arguments it lacks
        // passed as null.
        recordEventDurationFull(eventId, 0, null, null, null, null);
    }

    /**
     * 记录事件
     *
     * @param eventId    事件ID
     * @param duration 事件持续时间
     */
    public static void recordEventDuration(String eventId, long duration) {
        recordEventDurationFull(eventId, duration, null, null, null, null);
    }

    /**
     * 记录时间
     *
     * @param eventId    时间ID
     * @param duration 时间持续时间
     * @param params   自定义参数
     */
    public static void recordEventDurationWithParams(String eventId,
                                                     long duration, Map<String, String> params) {
        recordEventDurationFull(eventId, duration, params, null, null, null);
    }

    /**
     * 记录时间
     *
     * @param eventId            时间ID
     * @param duration         时间持续时间
     * @param params           自定义参数
     * @param programLanguageStr 程序语言
     */
    public static void recordEventDurationWithLabel(String eventId,
                                                    long duration, Map<String, String> params,
                                                    String programLanguageStr) {
        recordEventDurationFull(eventId, duration, params,
                programLanguageStr, null, null);
    }

    /**
     * 记录事件
     *
     * @param eventId            事件ID
     * @param duration         事件持续时间
     * @param params           自定义参数
     * @param programLanguageStr 程序语言
     * @param apiKeyStr          应用标识
     * @param apiSignStr         应用签名
     */
    public static void recordEventDurationFull(final String eventId,
                                               final long duration, final Map<String, String> params,
                                               final String programLanguageStr, final String apiKeyStr,
                                               final String apiSignStr) {
        if (Config.collectEnabled && sInited) {
            // Negative durations are dropped with a warning; zero is valid and is what the
            // overloads without a duration pass. Accepted events go to trackEvent with the type
            // "custom".
            if (duration < 0) {
                Logger.warn("Collector", "event duration is invalid");
            } else {
                CollectorManager.getInstance().trackEvent(eventId, duration,
                        params, programLanguageStr, apiKeyStr,
                        apiSignStr, "custom");
            }
        }
    }

    /**
     * 记录事件
     *
     * @param eventId 事件ID
     */
    public static void recordEventName(String eventId) {
        // The recordEventName and recordEventParams family goes to trackCustomEvent instead and
        // has no duration check.
        recordEventParamsFull(eventId, null, null, null, null);
    }

    /**
     * 记录事件
     *
     * @param eventId    事件ID
     * @param attributes 自定义参数
     */
    public static void recordEventParams(String eventId, Map<String, String> attributes) {
        recordEventParamsFull(eventId, attributes, null, null, null);
    }

    /**
     * 记录事件
     *
     * @param eventId            事件ID
     * @param attributes         自定义参数
     * @param programLanguageStr 程序语言
     */
    public static void recordEventParamsWithLabel(String eventId,
                                                  Map<String, String> attributes,
                                                  String programLanguageStr) {
        recordEventParamsFull(eventId, attributes, programLanguageStr, null,
                null);
    }

    /**
     * 记录事件
     *
     * @param eventId            事件ID
     * @param attributes         自定义参数
     * @param programLanguageStr 程序语言
     * @param apiKeyStr          应用标识
     * @param apiSignStr         应用签名
     */
    public static void recordEventParamsFull(final String eventId,
                                             final Map<String, String> attributes,
                                             final String programLanguageStr, final String apiKeyStr,
                                             final String apiSignStr) {
        if (Config.collectEnabled && sInited) {
            CollectorManager.getInstance().trackCustomEvent(eventId, attributes,
                    programLanguageStr, apiKeyStr, apiSignStr);
        }
    }

    /**
     * 自定义事件
     *
     * @param eventId 自定义事件id
     */
    public static void onCustomEvent(String eventId) {
        // Only the id is forwarded, through trackEventId.
        if (Config.collectEnabled && sInited) {
            CollectorManager.getInstance().trackEventId(eventId);
        }
    }

    /**
     * 记录任意格式的Json对象
     *
     * @param jsonObject 任意格式的Json对象
     * @param immediate  立即发送
     */
    public static void recordJson(JSONObject jsonObject, boolean immediate) {
        if (Config.collectEnabled && sInited) {
            // Whether the data is sent at once is left to sendJson through the immediate flag.
            CollectorManager.getInstance().sendJson(jsonObject, immediate);
        }
    }


    /**
     * 读取存储的值
     *
     * @param context 上下文
     * @param key     Key
     * @return 存储的值，读取不到时为空字符串
     */
    public static String getStoredValue(Context context, String key) {
        // Starts as the empty string, which is returned when collection is off, before init, for a
        // null context or empty key, when no preferences are available, or when the key is absent.
        String value = "";
        if (Config.collectEnabled && sInited) {
            if (context != null && !TextUtils.isEmpty(key)) {
                SharedPreferences sharedPreferences = CacheStore
                        .getOnlineConfigPrefs(context);
                if (sharedPreferences != null) {
                    value = sharedPreferences.getString(key, "");
                }
            }
        }
        return value;
    }

    /**
     * 注册在线配置参数监听，可通过OnlineConfigListener设置的listener来接收到参数
     */
    public static void registerOnlineConfigListener(OnlineConfigListener onlineConfigListener) {
        if (Config.collectEnabled && sInited) {
            // Before init the listener is never registered, so it will receive no callback.
            CollectorManager.getInstance().fetchOnlineConfig(onlineConfigListener);
        }
    }

    /**
     * 主动执行暂停任务
     */
    public static void reportDeviceInfo(Context context) {
        if (Config.collectEnabled && sInited) {
            // Uses the application context and runs handlePause directly on the calling thread; a
            // null context throws here.
            PauseTask pauseTask = new PauseTask(context.getApplicationContext());
            pauseTask.handlePause();
        }
    }

    /**
     * 绑定用户
     *
     * @param userID 用户ID
     */
    public static void bindUser(@NonNull String userID, Map<String, String> userProperties) {
        if (Config.collectEnabled && sInited) {
            // A new bind is refused while a non-empty user is bound, so unbindUser must come
            // first. If userBound is set but userId is empty, the bind goes through.
            if (Config.userBound && !TextUtils.isEmpty(Config.userId)) {
                Logger.error("Collector", "already bind, unbind first");
            } else {
                if (TextUtils.isEmpty(userID)) {
                    Logger.error("Collector", "uid cannot empty!");
                } else {
                    // 记录业务层面上的当前userid
                    Config.userId = userID;
                    Config.userBound = true;
                    // Binding logs a user_login event of type "account" with zero duration,
                    // carrying userProperties as its params.
                    CollectorManager.getInstance().trackEvent("user_login", 0L,
                            userProperties, null, null, null,
                            "account");
                }
            }
        }

    }

    /**
     * 解绑用户
     */
    public static void unbindUser() {
        if (Config.collectEnabled && sInited) {
            // Unbinding without a bound user only logs an error; otherwise the user_logout event
            // is tracked first and the bound state is cleared afterwards.
            if (Config.userBound) {
                CollectorManager.getInstance().trackEvent("user_logout", 0L,
                        null, null, null, null, "account");
                Config.userBound = false;
                Config.userId = null;
            } else {
                Logger.error("Collector", "no user bind,cannot unbind");
            }
        }
    }

    /**--------------------SDK 基础配置---------------------*/

    /**
     * 初始化配置
     */
    public static void initSdk(@NonNull Application context, String customId, String key, boolean setDebug) {
        // Passes a null version, so Config.initVersion keeps whatever it held.
        initSdkWithVersion(context, customId, key, setDebug, null);
    }

    /**
     * 初始化配置
     */
    public static void initSdkWithVersion(@NonNull Application context, String customId, String key, boolean setDebug, String version) {
        // Runs at most once while sInited is true; if collection is off, the whole setup is
        // skipped and can be retried later by calling again.
        if (Config.collectEnabled && !sInited) {
            CollectorManager.getInstance().init(context.getApplicationContext());
            Config.customId = customId;
            Config.appKey = key;
            Config.initDebug = setDebug;
            // A null or empty version leaves Config.initVersion unchanged.
            if(!TextUtils.isEmpty(version)){
                Config.initVersion = version;
            }
            CrashHandler.install(context.getApplicationContext());
            if (Config.anrCheckEnabled) {
                Logger.info("Collector", "check anr task");
                AnrTask mAnrTask = new AnrTask(context.getApplicationContext());
                mAnrTask.start();
            }
            if (Config.nativeCrashCheckEnabled) {
                // Any exception from creating or initialising the native crash handler is logged
                // and swallowed, so the rest of the setup, including setting sInited, still
                // completes.
                try {
                    Logger.info("Collector", "check native crash");
                    NativeCrashHandler nativeCrashHandler = new NativeCrashHandler(
                            context.getApplicationContext());
                    nativeCrashHandler.init();
                } catch (Exception e) {
                    Logger.error("Collector", "check native crash error : "
                            + e);
                }
            }
            // The callbacks see only activities started after this registration, so
            // startedActivityCount counts only those.
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Paired with the decrement in onActivityStopped. When moving from A to B, B
                    // starts before A stops, so the count goes 1, 2, 1 and never reaches zero;
                    // only the last stop, from 1 to 0, calls startCollector.
                    Config.startedActivityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Every resume and pause is forwarded, whatever the collection switch is at
                    // that moment.
                    CollectorManager.getInstance().onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    CollectorManager.getInstance().onPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Config.startedActivityCount--;
                    // 所有Activity都已停止，应用进入后台
                    if (Config.startedActivityCount == 0) {
                        CollectorManager.getInstance().startCollector(activity.getApplicationContext());
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            // Set last, so the gated methods stay no-ops until all of the setup above has run.
            sInited = true;
        }
    }

    /**
     * 新建初始化sdk
     */
    public static void initWithDebug(@NonNull Application context, boolean setDebug) {
        // No custom id or key is passed, and the version is left as it is.
        initSdkWithVersion(context, null, null, setDebug, null);
    }

    /**
     * 新建初始化sdk
     */
    public static void initWithDefaults(@NonNull Application context) {
        // The same, with the initDebug value forced to true.
        initSdkWithVersion(context, null, null, true, null);
    }

    /**
     * 设置全局自定义参数
     *
     * @param params 以Key-Value的形式传入服务器
     */
    public static void setGlobalParams(Map<String, String> params) {
        // A null or empty map is ignored and the previous params are kept; a non-empty map is
        // stored by reference, not copied, so later changes to it are seen.
        if (params != null && !params.isEmpty()) {
            Config.globalParams = params;
        }
    }

    /**
     * 渠道名称
     */
    public static void setChannel(String channel) {
        // Unlike the record methods, this and the setters below need neither init nor the
        // collection switch; empty values are ignored.
        if (!TextUtils.isEmpty(channel)) {
            Config.channel = channel;
        }
    }

    /**
     * 自定义版本号
     */
    public static void setCustomVersion(String version) {
        // Empty values leave the previous custom version in place.
        if (!TextUtils.isEmpty(version)) {
            Config.customVersion = version;
        }
    }

    /**
     * sdk 版本号
     */
    public static String getSdkVersion() {
        // Read straight from Config, so it is available before initialization.
        return Config.sdkVersion;
    }
}
