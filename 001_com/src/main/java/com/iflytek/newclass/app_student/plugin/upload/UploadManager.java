/*
 * Process-wide queue that caps concurrent upload workers at 18. enqueue starts a worker at once
 * when fewer than 18 are running; otherwise it parks the worker in readyTasks. Workers call finish
 * when done, which removes them from runningTasks and has promoteCalls start waiting workers in
 * FIFO order. The queue methods and executorService are all synchronized on the manager. That
 * makes finish calls from the main thread or a Timer thread serialize with enqueue.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import android.support.annotation.NonNull;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Up loader manager.
 *
 *
 */

public class UploadManager {

    private static UploadManager sUploadManager;
    private ExecutorService executorService;
    /**
     * Example: with 18 workers running, a 19th enqueue waits. When one worker calls finish, the
     * running count drops to 17 and promoteCalls starts the 19th, bringing it back to 18.
     */
    private int max = 18;
    private final Deque<Runnable> readyTasks = new ArrayDeque<>();
    private final Deque<Runnable> runningTasks = new ArrayDeque<>();


    private UploadManager() {
    }

    public static UploadManager getUploadManager() {
        if (sUploadManager == null) {
            synchronized (UploadManager.class) {
                if (sUploadManager == null) {
                    sUploadManager = new UploadManager();
                }
            }
        }
        return sUploadManager;
    }

    public synchronized void enqueue(final BaseUploadWorker uploadWorker) {
        if (runningTasks.size() < max) {
            runningTasks.add(uploadWorker);
            executorService().execute(uploadWorker);
        } else {
            readyTasks.add(uploadWorker);
        }
    }

    public synchronized void promoteCalls() {
        // 场景1：运行中的线程当前达到上限或者等待中的任务没有了
        if (runningTasks.size() >= max) return;
        if (readyTasks.isEmpty()) return;
        // 场景2：运行中的线程当前没有达到上限并且等待队列中有任务存在
        for (final Iterator<Runnable> i = readyTasks.iterator(); i.hasNext(); ) {
            Runnable uploadWorker = i.next();
            i.remove();
            this.runningTasks.add(uploadWorker);
            executorService().execute(uploadWorker);
            if (runningTasks.size() >= max) return; // Reached max capacity.
        }
    }

    // 创建线程池
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // Core size 0, an unbounded maximum and a SynchronousQueue mean each execute hands its
            // task straight to an idle thread or a new one, and idle threads exit after five
            // minutes. The cap of 18 is enforced by the deques, not by the pool.
            executorService = new ThreadPoolExecutor(
                    0,
                    Integer.MAX_VALUE,
                    5, TimeUnit.MINUTES,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            Thread result = new Thread(r, "upload");
                            result.setDaemon(false);
                            return result;
                        }
                    },
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // A rejected worker goes back on the ready queue and promotion is
                            // retried; any other runnable is dropped. This runs on the calling
                            // thread inside execute, which already holds the manager's lock, and
                            // the synchronized calls are reentrant.
                            if (r instanceof BaseUploadWorker) {
                                MyLogUtil.e("UploadManager", "任务被拒绝 name = " + ((BaseUploadWorker) r).mUploadEntity.local_path);
                                readyTasks.add(r);
                                promoteCalls();
                            }
                        }
                    }
            );
        }
        return executorService;
    }

    public synchronized void finish(Runnable uploadWorker) {
        // Removes the first matching entry. A second finish for the same worker removes nothing
        // but still runs promoteCalls.
        runningTasks.remove(uploadWorker);
        promoteCalls();
    }

}
