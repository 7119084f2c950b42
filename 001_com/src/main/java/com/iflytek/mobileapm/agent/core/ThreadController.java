/*
 * Holds the handlers for the agent's timing, writer and main threads plus an executor, in static
 * fields guarded by the class lock. A getter that finds no handler creates and starts a named
 * HandlerThread and marks it as owned; a looper supplied through a setter is wrapped as not owned.
 * destroy quits only owned loopers and forgets those handlers, so the next getter call starts a
 * fresh thread, while supplied loopers keep running and stay in place.
 */
package com.iflytek.mobileapm.agent.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.sdk.thread.ThreadManager;
import com.iflytek.sdk.thread.control.ThreadPools;

import java.util.concurrent.ExecutorService;

/**
 * 管理apm的timing线程和writer线程；
 * 外部传入的looper不会被释放，自行创建的线程在destroy时退出。
 */
public final class ThreadController {

    private static final String TAG = "ThreadController";

    private static volatile LooperHandler timingHandler;
    private static volatile LooperHandler writerHandler;
    private static volatile Handler mainHandler;

    private static volatile ExecutorService executor;

    private ThreadController() {
        throw new InstantiationError("Must not instantiate this class");
    }

    /**
     * Replaces the current timing handler without quitting its looper; a Handler already returned
     * keeps the old looper.
     */
    public static synchronized void setTimingLooper(final Looper looper) {
        // do not start handlerThread again
        timingHandler = new LooperHandler(looper, false);
    }

    public static synchronized void setWriterLooper(final Looper looper) {
        // do not start handlerThread again
        writerHandler = new LooperHandler(looper, false);
    }

    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // Falls back to the shared executor from ThreadPools only when none was set.
            executor = ThreadPools.getSharedExecutor();
        }
        return executor;
    }

    public static synchronized void setExecutor(ExecutorService executor) {
        ThreadController.executor = executor;
    }

    public static synchronized Handler getTimingHandler() {
        if (timingHandler == null) {
            timingHandler = createHandlerThread("apmloop");
        }
        return timingHandler;
    }

    public static synchronized Handler getWriterHandler() {
        if (writerHandler == null) {
            writerHandler = createHandlerThread("apmwriter");
        }
        return writerHandler;
    }


    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }



    private static LooperHandler createHandlerThread(String name) {
        final HandlerThread ht = ThreadManager.createHandlerThread(name);
        // Started only if not already alive; getLooper then waits until the thread's looper
        // exists.
        if (!ht.isAlive()) {
            ht.start();
        }
        return new LooperHandler(ht.getLooper(), true);
    }


    public static synchronized void destroy() {

        if (writerHandler != null && writerHandler.isOwnsLooper()) {
            final Looper own = writerHandler.getLooper();
            // The main looper is never quit; an owned handler on it is kept.
            if (own != Looper.getMainLooper()) {
                own.quit();
                writerHandler = null;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "apm running is destroy!");
                }
            }
        }
        if (timingHandler != null && timingHandler.isOwnsLooper()) {
            final Looper own = timingHandler.getLooper();
            if (own != Looper.getMainLooper()) {
                own.quit();
                timingHandler = null;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "apm timming is destroy!");
                }
            }
        }
    }
}
