/*
 * Process-wide scheduler that runs at most max workers at once and queues the rest in arrival
 * order. enqueue refuses a worker whose id matches one already running or waiting. Otherwise it
 * either starts the worker on the shared thread pool or parks it in readyTasks. Workers call
 * finish when they end, which removes them and lets promoteCalls move waiting workers into freed
 * slots. shutDown empties both queues and stops the pool.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.download;

import android.support.annotation.NonNull;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    /**
     * Workers waiting for a slot, oldest first; promoteCalls drains them from the front.
     */
    private final Deque<IWorker> readyTasks = new ArrayDeque<>();
    /**
     * Workers handed to the pool; the size of this queue is what max limits.
     */
    private final Deque<IWorker> runningTasks = new ArrayDeque<>();
    private ExecutorService executorService;
    /**
     * volatile makes the double-checked creation in getDownloadManager publish a fully built
     * instance to other threads.
     */
    private static volatile DownloadManager sDownloadManager;
    /**
     * Concurrency cap: with 5 workers running, a sixth enqueue lands in readyTasks until one of
     * them finishes.
     */
    private int max = 5;

    private DownloadManager() {}

    public static DownloadManager getDownloadManager() {
        if (sDownloadManager == null) {
            synchronized (DownloadManager.class) {
                if (sDownloadManager == null) {
                    sDownloadManager = new DownloadManager();
                }
            }
        }
        return sDownloadManager;
    }

    /**
     * Returns false for a duplicate id and true once the worker is started or queued; the
     * duplicate check walks both queues.
     */
    public synchronized boolean enqueue(IWorker worker) {
        if (!CommonUtils.isEmpty(runningTasks)) {
            for (IWorker task : runningTasks) {
                if (worker.getId().equals(task.getId())) {
                    return false;
                }
            }
        }
        if (!CommonUtils.isEmpty(readyTasks)) {
            for (IWorker task : readyTasks) {
                if (worker.getId().equals(task.getId())) {
                    return false;
                }
            }
        }
        if (runningTasks.size() < max) {
            runningTasks.add(worker);
            executorService().execute(worker);
        } else {
            readyTasks.add(worker);
        }
        return true;
    }

    public synchronized void promoteCalls() {
        if (runningTasks.size() >= max) return; // Already running max capacity.
        if (readyTasks.isEmpty()) return; // No ready calls to promote.
        // Each pass re-checks the cap, so with 4 running and 3 ready only the first ready worker
        // is started.
        for (Iterator<IWorker> i = readyTasks.iterator(); i.hasNext(); ) {
            IWorker worker = i.next();
            if (runningTasks.size() >= max) return; // Max capacity.
            i.remove();
            runningTasks.add(worker);
            executorService().execute(worker);
        }
    }

    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // Core size 0 and a SynchronousQueue mean each task goes straight to an idle thread or
            // a new one, and idle threads are dropped after 5 minutes; the limit on parallel work
            // comes from max, not from the pool.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 5, TimeUnit.MINUTES,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread result = new Thread(r, "upload");
                    result.setDaemon(false);
                    return result;
                }
            }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // Only DownloadWorker instances are parked again for a later try; any other
                    // rejected runnable is dropped without notice.
                    if (r instanceof DownloadWorker) {
                        readyTasks.add((DownloadWorker) r);
                        promoteCalls();
                    }
                }
            });
        }
        return executorService;
    }

    /**
     * Called when a worker completes or is cancelled; it leaves both queues, and a freed slot
     * goes to the next waiting worker.
     */
    public synchronized void finish(Runnable runnable) {
        runningTasks.remove(runnable);
        readyTasks.remove(runnable);
        promoteCalls();
    }

    public void shutDown() {
        readyTasks.clear();
        runningTasks.clear();
        if (executorService != null) {
            // shutdownNow interrupts running threads and returns tasks that never started; setting
            // the field to null lets executorService() build a fresh pool on the next enqueue.
            List<Runnable> runnables = executorService.shutdownNow();
            if (!CommonUtils.isEmpty(runnables)) {
                for (Runnable runnable : runnables) {
                }
            }
            executorService = null;
        }
    }

}
