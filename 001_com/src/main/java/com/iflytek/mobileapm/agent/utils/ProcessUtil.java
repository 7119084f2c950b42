/*
 * Looks up running processes through ActivityManager.getRunningAppProcesses, either every process
 * of one uid packed into MetricInfo objects or the name of one pid. Both methods catch every
 * Throwable and log it when ApmLog is enabled. Instead of throwing, they return an empty list or
 * null.
 */
package com.iflytek.mobileapm.agent.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.metric.MetricInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProcessUtil {

    private final static String TAG = "ProcessUtil";

    /**
     * 获取指定应用的所有进程的信息
     */
    public static List<MetricInfo> getProcessesByUid(Context context, int uid) {
        // Any failure, including a null process list, discards the partly filled list and returns
        // an immutable empty list.
        try {
            List<MetricInfo> processInfos = new ArrayList<MetricInfo>();

            android.app.ActivityManager _am = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> availProcessInfos = null;
            availProcessInfos = _am.getRunningAppProcesses();
            // Every process with a matching uid is added in the order ActivityManager returns
            // them; no match gives an empty mutable list.
            for (ActivityManager.RunningAppProcessInfo processInfo : availProcessInfos) {
                if (processInfo.uid == uid) {
                    // MetricInfo fields are reused here: level holds the pid, type the uid, and
                    // label the process name.
                    MetricInfo info = new MetricInfo();
                    info.level = processInfo.pid;
                    info.type = uid;
                    info.label = processInfo.processName;
                    processInfos.add(info);
                }
            }

            return processInfos;
        } catch (Throwable ignored) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "getProcessByUid error", ignored);
            }
            return Collections.emptyList();
        }
    }

    /**
     * 根据进程id 获取对应的 进程名
     */
    public static String getProcessNameByPid(int pid, Context context) {
        // A null context throws inside the try, so the method returns null.
        try {
            android.app.ActivityManager _am = (android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> availProcessInfos = null;
            availProcessInfos = _am.getRunningAppProcesses();
            // Returns the first process whose pid matches; null when none matches or the lookup
            // fails.
            for (ActivityManager.RunningAppProcessInfo processInfo : availProcessInfos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }

        } catch (Throwable ignored) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG, "getProcessNameByPid error", ignored);
            }
        }
        return null;
    }
}
