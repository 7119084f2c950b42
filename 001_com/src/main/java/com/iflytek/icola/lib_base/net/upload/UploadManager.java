/*
 * Runs upload workers with at most max (18) of them active at once and keeps the rest in a FIFO
 * ready deque. enqueue either starts a worker or parks it, and finish frees a slot; promoteCalls
 * then moves waiting workers across in order until the limit is reached again. Both deques are
 * guarded by the instance lock. The pool is created lazily, so after shutDown the next start
 * builds a fresh one.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.support.annotation.NonNull;

import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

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

/**
 * 上传控制器 - 单例
 */
public class UploadManager {
    /**
     * Created lazily by getUploadManager with double-checked locking.
     */
    private static UploadManager sUploadManager;
    //缓存线程池
    private ExecutorService executorService;
    //默认处理上传的最大任务数
    private int max = 18;

    //准备执行的任务
    private final Deque<Runnable> readyTasks = new ArrayDeque<>();

    //正在执行的任务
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

    /**
     * 将任务添加到队列
     *
     * @param task
     */
    public synchronized void enqueue(BaseUploadWorker task) {
        // runningTasks counts started workers until finish removes them; a worker that never
        // reaches finish keeps its slot.
        if (runningTasks.size() < max) {
            runningTasks.add(task);
            executorService().execute(task);
        } else {
            readyTasks.add(task);
        }
    }

    /**
     * 把准备队列中的任务搬运到执行队列中去
     */
    public synchronized void promoteCalls() {
// Already running max capacity.
        if (runningTasks.size() >= max) return;

        // No ready calls to promote.
        if (readyTasks.isEmpty()) return;

        // Walks the deque in insertion order, so waiting workers start first in, first out, and it
        // stops as soon as the cap is hit.
        for (Iterator<Runnable> i = readyTasks.iterator(); i.hasNext(); ) {
            Runnable call = i.next();
            i.remove();
            runningTasks.add(call);
            executorService().execute(call);

            if (runningTasks.size() >= max) return; // Reached max capacity.
        }
    }

    public synchronized ExecutorService executorService() {
        // Core size 0, an unbounded maximum and a SynchronousQueue hand each task straight to an
        // idle or new thread, and idle threads end after five minutes. The 18-task cap comes from
        // the deques, not from the pool.
        if (executorService == null) {
            // 01:创建：可按需创建的线程池
            executorService = new ThreadPoolExecutor(0,
                    Integer.MAX_VALUE,
                    5,TimeUnit.MINUTES,
                    new SynchronousQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    Thread result = new Thread(runnable, "upload");
                    result.setDaemon(false);
                    return result;
                }

            }, new RejectedExecutionHandler() {//任务被拒绝时放回准备队列
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // With an unbounded maximum, rejection mainly happens after shutdown. The
                    // worker goes back to the ready deque and promotion is retried on the calling
                    // thread, which already holds this instance's lock.
                    if(r instanceof BaseUploadWorker){
                        MyLogUtil.e("UploadManager","任务被拒绝 name = " + ((BaseUploadWorker) r).mUploadEntity.local_path);
                        readyTasks.add(r);
                        promoteCalls();
                    }
                }
            });
        }
        return executorService;
    }

    /**
     * Frees the worker's slot and immediately promotes waiting work.
     */
    public synchronized void finish(BaseUploadWorker uploadWorker) {
        runningTasks.remove(uploadWorker);
        promoteCalls();
    }

    /**
     * 取消，清空所有
     */
    public void shutDown() {
        // Clears both deques; shutdownNow then interrupts running threads and returns tasks that
        // never started, which are marked upload_status 4 and saved. Nulling the field makes
        // executorService() build a new pool on its next call.
        readyTasks.clear();
        runningTasks.clear();
        if (executorService != null) {
            List<Runnable> runnables = executorService.shutdownNow();
            executorService = null;
            if (!CommonUtils.isEmpty(runnables)) {
                for (Runnable runnable : runnables) {
                    BaseUploadWorker worker = (BaseUploadWorker) runnable ;
                    worker.mUploadEntity.upload_status =  4;
                    DBUtil.getDaoSession().getUploadEntityDao().update(worker.mUploadEntity);
                }
            }
        }




    }

}
