/*
 * Gives the process one background thread with a Looper, so tasks passed to post or postDelayed
 * run one after another away from the caller's thread. getInstance creates and starts that thread
 * lazily, using double-checked locking on the volatile instance. shutdown quits the looper and
 * clears the instance, so the next getInstance builds a fresh thread.
 */
package com.iflytek.elpmobile.correcting.camera;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 异步工作类
 *
 * 线程安全的
 */
public class AsyncWorker {

    private static volatile AsyncWorker instance = null;
    private WorkerThread thread;

    private AsyncWorker() {
        thread = new WorkerThread(AsyncWorker.class.getSimpleName());
        // start must run here, before any post, because handler is only assigned inside start.
        thread.start();
    }

    public static AsyncWorker getInstance() {
        if (instance == null) {
            synchronized (AsyncWorker.class) {
                if (instance == null) {
                    instance = new AsyncWorker();
                }
            }
        }
        return instance;
    }

    /**
     * 顺序执行耗时任务
     *
     * @param runnable 要执行的任务
     */
    public void post(Runnable runnable) {
        thread.post(runnable);
    }

    /**
     * 顺序执行耗时任务
     *
     * @param runnable    要执行的任务
     * @param delayMillis 执行的延时
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        thread.postDelayed(runnable, delayMillis);
    }

    public void shutdown() {
        thread.quit();
        // Code that still holds the old instance keeps a quit thread; only new getInstance calls
        // get a working worker.
        instance = null;
    }

    class WorkerThread extends HandlerThread {
        protected Handler handler;

        public WorkerThread(String name) {
            super(name);
        }

        public void post(Runnable runnable) {
            if (handler == null) {
                // Reached only if start was never called, since start sets handler.
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            handler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            if (handler == null) {
                throw new NullPointerException("mAsyncHandler == null, please call start() first.");
            }
            handler.postDelayed(runnable, delayMillis);
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper waits until the thread's looper exists, so the handler always runs its
            // tasks on this worker thread.
            handler = new Handler(getLooper());
        }
    }
}
