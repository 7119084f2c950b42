/*
 * Watches a list of weakly held Refreshable sections on a worker thread and reports each result to
 * a callback on the main thread. The run loop polls every live entry with a short awaitRefresh.
 * Each entry that reports refreshed or not refreshed is passed on through notifyListen and
 * removed. This goes on until the list is empty, the thread is interrupted or the callback is
 * collected. Every notice posts the shared RefreshTaskState to a main-looper handler and blocks
 * the worker until the handler marks it done, so one notice at a time is in flight.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ListenRefreshTask implements Runnable {
    private static final String TAG = "ListenRefreshTak";
    /**
     * Each awaitRefresh waits at most this long, so a section that is still refreshing delays a
     * pass by about 100 ms before the next entry is polled.
     */
    private static int TIMEOUT_MS = 100;
    /**
     * Shared with the caller and shrunk in place as entries report or are collected.
     */
    private ArrayList<WeakReference<Refreshable>> refreshables;
    /**
     * Held weakly; once the callback is collected, the run loop ends.
     */
    private WeakReference<ListenCallback> callbackRef;
    private RefreshHandler handler;
    private RefreshTaskState state;

    ListenRefreshTask(ArrayList<WeakReference<Refreshable>> refreshables, ListenCallback callback) {
        this.refreshables = refreshables;
        this.callbackRef = new WeakReference<ListenCallback>(callback);
        state = new RefreshTaskState();
        handler = new RefreshHandler();
    }

    void setCallback(ListenCallback callback) {
        this.callbackRef = new WeakReference<ListenCallback>(callback);
    }

    @Override
    public void run() {
        // With nothing to watch, the finished notice goes out at once.
        if (CollectionUtils.isEmpty(refreshables)) {
            try {
                notifyFinished();
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            Logger.log(TAG, Thread.currentThread().getName() + " : listen start");
            boolean stop = false;
            // Taken before any removal, so every notice carries the starting count: with three
            // sections, the second to report gets total 3 and position 2.
            int size = refreshables.size();
            int position = 0;
            int refreshedCount = 0;
            try {
                while (!refreshables.isEmpty() && !Thread.currentThread().isInterrupted()
                        && callbackRef != null && callbackRef.get() != null) {
                    // Entries are removed inside this loop, so the entry that slides into slot i
                    // is polled on the next outer pass.
                    for (int i = 0; i < refreshables.size(); i++) {
                        WeakReference<Refreshable> listenerRef = refreshables.get(i);
                        Refreshable listener = listenerRef.get();
                        if (listener == null) {
                            refreshables.remove(listenerRef);
                            continue;
                        }

                        // Blocks for up to TIMEOUT_MS; on a timeout the entry is kept for the next
                        // pass.
                        int refreshed = listener.awaitRefresh(TIMEOUT_MS);
                        if (refreshed == Refreshable.RESULT_TIMEOUT) {
                            continue;
                        } else if (refreshed == Refreshable.RESULT_REFRESHED) {
                            position++;
                            // A true answer from the callback ends the task at once, with no
                            // finished or none-refreshed notice.
                            stop = notifyListen(listenerRef, size, position, refreshed);
                            refreshedCount++;
                            refreshables.remove(listenerRef);
                        } else if (refreshed == Refreshable.RESULT_NOT_REFRESHED) {
                            position++;
                            stop = notifyListen(listenerRef, size, position, refreshed);
                            refreshables.remove(listenerRef);
                        } else {
                            refreshables.remove(listenerRef);
                        }
                        if (stop) {
                            return;
                        }

                    }
                }
                // If no entry returned RESULT_REFRESHED, onNoneRefreshed is sent instead of
                // onFinished. This also happens when every entry was collected. After an
                // interrupt neither is sent.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (refreshedCount == 0) {
                    notifyNoneRefreshed();
                } else {
                    notifyFinished();
                }
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
            Logger.log(TAG, Thread.currentThread().getName() + " : listen end");
        }
    }

    /**
     * Blocks the worker until the handler sets done. The second check under the lock keeps the
     * worker from waiting after the handler has already notified.
     */
    private void waitForResult() throws InterruptedException {
        if (state.done) {
            return;
        }
        synchronized (state.lock) {
            if (!state.done) {
                state.lock.wait();
            }
        }
    }

    void notifyFinished() throws InterruptedException {
        Message msg = Message.obtain();
        state.reset();
        state.callbackRef = callbackRef;
        msg.obj = state;
        msg.what = RefreshHandler.MSG_FINISH;
        msg.setTarget(handler);
        msg.sendToTarget();

        waitForResult();
    }

    /**
     * The result code travels in the state's timeoutMs field, and the callback's answer comes back
     * through result. A null result, from a collected callback or section, means the loop keeps
     * going.
     */
    boolean notifyListen(WeakReference<Refreshable> listener, int total, int position, int refreshed) throws InterruptedException {
        Message msg = Message.obtain();
        state.reset();
        state.callbackRef = callbackRef;
        state.listenerRef = listener;
        state.total = total;
        state.position = position;
        state.timeoutMs = refreshed;
        msg.obj = state;
        msg.what = RefreshHandler.MSG_LISTEN;
        msg.setTarget(handler);
        msg.sendToTarget();

        waitForResult();

        return state.result == null ? false : (boolean) state.result;
    }

    void notifyNoneRefreshed() throws InterruptedException {
        Message msg = Message.obtain();
        state.reset();
        state.callbackRef = callbackRef;
        msg.obj = state;
        msg.what = RefreshHandler.MSG_NO_REFRESH;
        msg.setTarget(handler);
        msg.sendToTarget();

        waitForResult();
    }

    /**
     * Each method runs on the main thread while the worker waits.
     */
    interface ListenCallback {
        void onFinished();

        void onNoneRefreshed();

        boolean onListen(Refreshable refreshable, int totalCount, int position, int refreshed);
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread created the
     * task.
     */
    private static class RefreshHandler extends Handler {
        private static final int MSG_LISTEN = 1;
        private static final int MSG_FINISH = 3;
        private static final int MSG_NO_REFRESH = 2;

        RefreshHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            RefreshTaskState state = (RefreshTaskState) msg.obj;
            synchronized (state.lock) {
                ListenCallback callback = state.callbackRef != null ? state.callbackRef.get() : null;
                // With the callback collected, nothing is called, but the worker is still released
                // so it does not wait forever.
                if (callback == null) {
                    state.done = true;
                    state.lock.notifyAll();
                    return;
                }
                Refreshable listener = null;
                if (state.listenerRef != null) {
                    listener = state.listenerRef.get();
                }
                switch (msg.what) {
                    case MSG_LISTEN:
                        // If the section was collected in the meantime, result stays null, which
                        // notifyListen reads as false.
                        if (listener != null) {
                            state.result = callback.onListen(listener, state.total, state.position, state.timeoutMs);
                        }
                        break;
                    case MSG_FINISH:
                        callback.onFinished();
                        break;
                    case MSG_NO_REFRESH:
                        callback.onNoneRefreshed();
                        break;
                    default:
                        break;
                }
                state.done = true;
                state.lock.notifyAll();
            }
        }
    }

    /**
     * One instance per task, reused for every notice; reset clears the payload before each send.
     */
    private static class RefreshTaskState {
        private Object result;
        private int position;
        private int total;
        private WeakReference<Refreshable> listenerRef;
        private WeakReference<ListenCallback> callbackRef;
        private Object lock;
        private boolean done;
        private int timeoutMs;

        {
            // Created once and never replaced by reset, so the worker and the handler lock the
            // same object.
            lock = new Object();
        }

        void reset() {
            position = 0;
            total = 0;
            done = false;
            result = null;
            callbackRef = null;
            listenerRef = null;
            timeoutMs = 0;
        }
    }
}
