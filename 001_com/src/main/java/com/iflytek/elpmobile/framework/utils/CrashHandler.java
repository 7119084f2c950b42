package com.iflytek.elpmobile.framework.utils;

import android.app.Application;
import android.util.Log;

/**
 * Logs an uncaught exception of any thread (tag "CrashHandler") before the handler that was
 * installed before it (the system's, which ends the process) takes it. init installs it once.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static CrashHandler getInstance() {
        return instance;
    }

    public synchronized void init(Application app) {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
