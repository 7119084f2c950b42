/*
 * Process-wide entry point that runs one ListenRefreshTask per listener on a shared thread pool.
 * Starting a listener first cancels its earlier task, and futures are kept weakly by listener.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RefreshTaskManager {

    private static RefreshTaskManager instance;
    private ThreadPoolExecutor executor;
    private WeakHashMap<RefreshListener, Future> futures;

    private RefreshTaskManager() {
        // A SynchronousQueue holds no tasks, so each submit goes to an idle thread or a new one,
        // and tasks never queue behind a long-running listener.
        executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Even the core thread exits after 60 idle seconds.
        executor.allowCoreThreadTimeOut(true);
        futures = new WeakHashMap<RefreshListener, Future>();
    }

    public static RefreshTaskManager getInstance() {
        if (instance == null) {
            synchronized (RefreshTaskManager.class) {
                if (instance == null) {
                    instance = new RefreshTaskManager();
                }
            }
        }
        return instance;
    }

    public void startListening(ArrayList<WeakReference<Refreshable>> refreshables, RefreshListener listener){
        // Cancelling interrupts the old worker, whose run loop checks the interrupt, so the old
        // task stops reporting to this listener.
        cancelListening(listener);
        Future future = executor.submit(new ListenRefreshTask(refreshables, listener));
        futures.put(listener, future);
    }

    public void cancelListening(RefreshListener listener){
        if (futures.containsKey(listener)) {
            Future future = futures.get(listener);
            if (future != null && !future.isDone()) {
                future.cancel(true);
            }
        }
    }

    public interface RefreshListener extends ListenRefreshTask.ListenCallback {
    }
}
