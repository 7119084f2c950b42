/*
 * Persists a batch of collected log data and wakes the log sender. send checks storage permission,
 * saves the data through CacheStore, clears the matching cache and stamps a send time, optionally
 * makes sure LogService is running, then broadcasts a send request. The package that hosts the
 * service is resolved once per process and kept in Config.servicePackage, using a config file that
 * stores the package and SDK version of the app that last claimed it.
 */
package com.iflytek.idata;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.collector.common.service.LogService;
import com.iflytek.collector.common.version.VersionInfo;
import com.iflytek.idata.config.Config;
import com.iflytek.idata.config.SessionKeys;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.common.util.log.Logger;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 业务服务控制类
 */
public class ServiceController {

    /**
     * Directory on external storage, computed once at class load; its iDataConfig file is read and
     * written by resolvePackage.
     */
    private static final String baseDir = Environment.getExternalStorageDirectory().getPath() +
            "/android/com/iflytek/idata/";

    /**
     * 保存日志文件 启动发送
     *
     * @param deviceTag 日志内容
     * @param appConfig 应用配置map
     * @param logType   日志类型
     */
    public static void send(Context context, String deviceTag, Map<String, String> appConfig, String logType, boolean needStartAtOnce) {
        // Without storage permission nothing is saved, no service is started and no broadcast goes
        // out.
        if (!DeviceInfo.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Logger.error("Collector", " permission check fail");
            return;
        }

        CacheStore.saveAppInfo(context, deviceTag, appConfig, logType);

        SharedPreferences sharedPreferences = CacheStore.getStatePrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only these two log types clear their cache and stamp a send time; any other type is just
        // saved and broadcast.
        if ("salog".equals(logType)) {
            CacheStore.clearCaches(context);
            editor.putLong("last_send_time", System.currentTimeMillis());
            editor.apply();
        } else if ("freelog".equals(logType)) {
            CacheStore.deleteFile(context, CacheStore.getFreeLogCacheName());
            editor.putLong(SessionKeys.sendTimeLogKey, System.currentTimeMillis());
            editor.apply();
        }

        // 需要时确保日志服务已启动
        if (needStartAtOnce) {
            ensureServiceRunning(context);
        }

        notifySender(context);
    }

    private static void notifySender(Context context) {
        // Sent on every call that passes the permission check, whether or not the service was
        // started here.
        Intent intent = new Intent("com.iflytek.collector.action.SEND_MESSAGE");
        Bundle bundle = new Bundle();
        bundle.putString("pkg_name", context.getPackageName());
        intent.putExtras(bundle);
        Logger.info("Collector", "send broadcast to send service");
        context.sendBroadcast(intent);
    }

    /**
     * 校验服务是否启动，未启动则启动日志服务
     */
    private static void ensureServiceRunning(Context context) {
        String packageName = resolvePackage(context);

        ActivityManager localActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 9999 is only an upper bound on how many running services are listed.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = localActivityManager.getRunningServices(9999);

        boolean hasStart = DeviceInfo.isServiceRunning(runningServiceInfos, LogService.class.getName());
        Logger.info("Collector", "service has start " + hasStart);

        if (!hasStart) {
            startLogService(context, packageName);
            // The check below is scheduled at most once per process because needCheckStart is
            // cleared after it; if startLogService fell back to this app, servicePackage now
            // equals this package and no check is made.
            Config.serviceStarted = true;
            if (Config.needCheckStart) {
                // 如果服务不在当前App中，稍后检查服务启动结果
                if (!Config.servicePackage.equals(context.getPackageName())) {
                    checkServiceStart(context);
                    Config.needCheckStart = false;
                }
            }
        }
    }

    private static void checkServiceStart(Context context) {
        Logger.info("Collector", "check service start result");
        Timer localTimer = new Timer();
        // Fires once after 5 seconds, broadcasting to this app's own package, then cancels the
        // timer so its thread ends.
        localTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent localIntent = new Intent("com.iflytek.collector.action_CHECK_START_RESULT");
                localIntent.setPackage(context.getPackageName());
                context.sendBroadcast(localIntent);
                localTimer.cancel();
            }
        }, 5000L);
    }

    /**
     * 从app或配置文件拿到包名
     */
    private static String resolvePackage(Context context) {
        // Resolved once; later calls reuse the cached package.
        if (!TextUtils.isEmpty(Config.servicePackage)) {
            return Config.servicePackage;
        }
        String packageName = context.getPackageName();
        String[] configs = readConfig();
        // 如果配置文件无效，就以当前应用写入配置文件
        if (configs == null || configs.length != 2 || TextUtils.isEmpty(configs[0]) ||
                TextUtils.isEmpty(configs[1])) {
            updateConfig(context);
        } else {
            // Example: this SDK at 2.1 against a file holding 2.0.5 gives a positive result, so
            // this app rewrites the file and keeps its own package.
            int result = compareVersion(VersionInfo.getVersionName(), configs[1]);
            // 如果是高版本，就更新；低版本且配置文件里的应用已安装，就用配置文件里的包名
            if (result > 0) {
                Logger.info("Collector", "sdk version is higher, update config file");
                updateConfig(context);
            } else if (result < 0) {
                // An older SDK defers to the file's package only while that app is still
                // installed; otherwise this app claims the file.
                if (isPackageInstalled(context, configs[0])) {
                    Logger.info("Collector", " sdk version is lower, use " + configs[0]);
                    packageName = configs[0];
                } else {
                    updateConfig(context);
                }
            } else {
                Logger.info("Collector", "sdk version is same, use default");
            }
        }

        // In every branch except the older-version installed one, this is the current app's own
        // package.
        Config.servicePackage = packageName;

        return packageName;
    }

    /**
     * Compares dot-separated versions part by part, padding the shorter one with zeros, so 1.2
     * equals 1.2.0; a non-numeric part falls back to string order, so 1a comes before 1b.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int r;
            try {
                r = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                r = x.compareTo(y);
            }
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    private static boolean isPackageInstalled(Context context, String target) {
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws when the package is not installed, which the catch turns
            // into false.
            ApplicationInfo mAppInfo = packageManager.getApplicationInfo(target, 0);
            if (mAppInfo != null) {
                installed = true;
            }
        } catch (Exception ignored) {
        }
        return installed;
    }

    /**
     * 开启日志端
     */
    private static void startLogService(Context context, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, "com.iflytek.collector.common.service.LogService"));
            context.startService(intent);
            Logger.info("Collector", "start service package name " + packageName);
        } catch (Exception ignored) {
            Logger.warn("Collector", "start service error, use default.");
            Config.servicePackage = context.getPackageName();
            context.startService(new Intent(context, LogService.class));
        }
    }

    /**
     * 更新配置文件
     */
    private static void updateConfig(Context context) {
        // Written in the package|version form that readConfig splits on the bar.
        String config = context.getPackageName() + "|" + VersionInfo.getVersionName();
        CacheStore.writeTextPath(baseDir + "iDataConfig", config, false);
    }

    /**
     * 读取配置文件
     */
    private static String[] readConfig() {
        String configText = CacheStore.readText(new File(baseDir, "iDataConfig"));
        if (!TextUtils.isEmpty(configText)) {
            try {
                // The bar is escaped because split takes a regular expression.
                return configText.split("\\|");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Null for a missing or empty file, which resolvePackage treats as invalid.
        return null;
    }
}
