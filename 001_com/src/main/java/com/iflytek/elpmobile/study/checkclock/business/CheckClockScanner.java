package com.iflytek.elpmobile.study.checkclock.business;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import com.iflytek.elpmobile.study.checkclock.CheckClockManager;
import com.iflytek.elpmobile.study.locker.LockerHelper;

import java.util.List;

/**
 * Looks, for a few seconds after the screen comes on, at which screen is on top. When an alarm
 * clock or the phone app is there, the locker steps aside (a "false unlock") so the user can deal
 * with it. Runs on the caller's thread; one scan at a time.
 */
public final class CheckClockScanner {

    private static final long SCAN_DURATION_MS = 3000;
    private static final long SCAN_INTERVAL_MS = 500;

    private static volatile boolean scanning;

    private CheckClockScanner() {
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static void scan() {
        if (scanning) {
            return;
        }
        scanning = true;
        try {
            Context context = appContext();
            if (context == null) {
                return;
            }
            long end = SystemClock.elapsedRealtime() + SCAN_DURATION_MS;
            while (SystemClock.elapsedRealtime() < end) {
                TopActivityType type = topActivityType(context);
                if (type == TopActivityType.CLOCK || type == TopActivityType.PHONE) {
                    if (type == TopActivityType.PHONE || CheckClockManager.getInstance().isOpen()) {
                        LockerHelper.onCallStarted(context);
                    }
                    return;
                }
                SystemClock.sleep(SCAN_INTERVAL_MS);
            }
        } finally {
            scanning = false;
        }
    }

    /** What is on top, as far as the system lets this app see (its own tasks on newer systems). */
    public static TopActivityType topActivityType(Context context) {
        ComponentName top = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                top = tasks.get(0).topActivity;
            }
        } catch (RuntimeException e) {
            return TopActivityType.IDLE;
        }
        if (top == null) {
            return TopActivityType.IDLE;
        }
        String pkg = top.getPackageName().toLowerCase();
        String cls = top.getClassName().toLowerCase();
        if (pkg.contains("clock") || pkg.contains("alarm") || cls.contains("alarm")) {
            return TopActivityType.CLOCK;
        }
        if (pkg.contains("dialer") || pkg.endsWith(".phone") || cls.contains("incall")) {
            return TopActivityType.PHONE;
        }
        if (top.getPackageName().equals(launcherPackage(context))) {
            return TopActivityType.LAUNCHER;
        }
        return TopActivityType.IDLE;
    }

    private static String launcherPackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    private static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
