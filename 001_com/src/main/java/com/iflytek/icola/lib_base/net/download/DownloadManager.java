/*
 * Runs IWorker tasks so that at most max run at once on a lazily built thread pool, and keeps the
 * rest in readyTasks in arrival order. Tasks are deduplicated by getId across both queues. A
 * worker calls finish when it ends or is cancelled, which frees its slot and promotes waiting
 * workers. All queue access is synchronized on the single instance.
 */
package com.iflytek.icola.lib_base.net.download;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.download.IWorker;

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

    private static DownloadManager sDownloadManager;
    //使用双向队列，支持两端处理
    private final Deque<IWorker> readyTasks = new ArrayDeque<>();
    private final Deque<IWorker> runningTasks = new ArrayDeque<>();
    private ExecutorService executorService;
    /**
     * Upper bound on runningTasks; enqueue and promoteCalls both compare against it.
     */
    private int max = 5;

    private DownloadManager() {
    }

    public static DownloadManager getDownloadManager() {
        if (sDownloadManager == null) {
            synchronized (DownloadManager.class) {
                sDownloadManager = new DownloadManager();
            }
        }
        return sDownloadManager;
    }

    /**
     * 将runnable加入ReadyTasks队列并处理
     */
    public synchronized boolean enqueue(IWorker worker) {
        if (!CommonUtils.isEmpty(runningTasks)) {//避免重复的worker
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

    /**
     * 遍历ReadyTasks队列，将符合条件加入到RunningTasks队列，并通过线程池处理
     */
    public synchronized void promoteCalls() {
        if (runningTasks.size() >= max) return; // Already running max capacity.
        if (readyTasks.isEmpty()) return; // No ready calls to promote.
        for (Iterator i = readyTasks.iterator(); i.hasNext() && runningTasks.size() < max; ) {
            IWorker iWorker = (IWorker) i.next();
            i.remove();
            runningTasks.add(iWorker);
            executorService().execute(iWorker);
        }
    }

    /**
     * 返回线程池，如果线程池为空，则创建线程池
     * 如果在不需要线程池处理时，不监听shutDown()方法，务必将线程池回收。线程池并没有用守护线程
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0,
                    Integer.MAX_VALUE,
                    5,
                    TimeUnit.MINUTES,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable runnable) {
                            Thread result = new Thread(runnable, "upload");
                            result.setDaemon(false);
                            return result;
                        }
                    },
                    new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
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
     * 结束了一个任务， 将此任务从队列中移除
     */
    public synchronized void finish(Runnable runnable) {
        // Removing a worker that is neither running nor waiting changes nothing, but promotion
        // still runs.
        runningTasks.remove(runnable);
        readyTasks.remove(runnable);
        promoteCalls();
    }

    /**
     * shutDownNow线程池，并关闭相应的资源
     */
    public synchronized void shutDown() {
        readyTasks.clear();
        runningTasks.clear();
        if (executorService != null) {
            List<Runnable> list = executorService.shutdownNow();
            if (!CommonUtils.isEmpty(list)) {
                for (Runnable runnable : list) {
                }
            }
            executorService = null;
        }
    }

}
