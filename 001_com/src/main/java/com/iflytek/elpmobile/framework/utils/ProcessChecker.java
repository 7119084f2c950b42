/*
 * Tells whether the caller runs in the app's main process. It compares the package name with this
 * process's name, found by matching the current pid against the running app processes.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessChecker {
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);

        return packageName.equals(processName);
    }

    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }

        // If no process has a matching pid, the name is empty and isMainProcess returns false.
        return "";
    }
}
