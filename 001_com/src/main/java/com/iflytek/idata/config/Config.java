package com.iflytek.idata.config;

import java.util.Map;

/**
 * 采集 SDK 的运行时配置与状态（进程内共享）。
 */
public class Config {

    /** SDK 版本号 */
    public static String sdkVersion = "1.0";

    // ====== 初始化参数 ======
    public static String appKey;
    public static String customId;
    public static boolean initDebug;
    public static String initVersion;
    public static String customVersion;
    public static String channel;
    public static String appName;
    public static String appVersionName;
    /** 日志来源与去向标识，写入 app 信息 */
    public static String source = "android";
    public static String destination = "";

    // ====== 开关 ======
    public static boolean collectEnabled = true;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean pageTrackEnabled = true;
    public static boolean recordPage = true;
    public static boolean crashCollectEnabled = true;
    public static boolean anrCheckEnabled = false;
    public static boolean nativeCrashCheckEnabled = false;
    public static boolean uidEnabled = false;

    // ====== 会话 ======
    public static String sessionId;
    /** 会话超时（毫秒），应用退到后台超过该时长后视为新会话 */
    public static long sessionTimeout = 30000L;
    /** 会话重启间隔（毫秒），可由服务端配置覆盖 */
    public static long sessionRestartInterval = 30000L;
    public static String currentActivity;
    public static int startedActivityCount = 0;
    public static long eventIndex = 0;
    /** 页面事件的 id */
    public static String idValue = "page";

    // ====== 用户 ======
    public static String userId;
    public static boolean userLoggedIn = false;
    public static boolean userBound = false;
    public static String uid;

    // ====== 发送 ======
    /** 发送间隔（毫秒），0 表示只按缓存大小发送 */
    public static long sendInterval = 0L;
    /** 事件缓存文件达到该字节数时发送 */
    public static long sendThreshold = 10 * 1024L;
    /** 发送间隔内自由日志缓存允许的最大字节数 */
    public static long maxSendCount = 100 * 1024L;
    /** 系统配置检查间隔（毫秒） */
    public static long configCheckInterval = 24 * 60 * 60 * 1000L;
    public static String configUrl = "https://log.example/config";
    /** 服务端下发的头部参数，随日志一起保存 */
    public static Map<String, String> headerParams;
    /** 应用设置的全局参数 */
    public static Map<String, String> globalParams;

    // ====== 长度限制 ======
    public static int maxEventIdLength = 128;
    public static int maxPageNameLength = 256;

    // ====== 日志服务 ======
    public static boolean useService = false;
    public static boolean serviceStarted = false;
    public static boolean needCheckStart = true;
    public static String servicePackage;
}
