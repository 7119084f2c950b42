/*
 * Handler bound to a shared, named background HandlerThread from ThreadPools. Subclasses handle
 * messages off the main thread and call forward to pass results to a MessageListener on the main
 * thread. The main-thread handler holds the listener only weakly, so a message that arrives after
 * the listener has been collected is dropped.
 */
package com.iflytek.sdk.thread.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.iflytek.sdk.thread.control.ThreadPools;

import java.lang.ref.WeakReference;

public class CallbackHandler extends Handler {

    public static final String DEFAULT_NAME = "default";

    private Handler mainHandler;

    private MessageListener callback;

    public CallbackHandler() {
        this(DEFAULT_NAME, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public CallbackHandler(String name) {
        this(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public CallbackHandler(String name, int priority) {
        // Handlers built with the same name share one looper thread, and using that name with a
        // different priority throws RuntimeException.
        super(ThreadPools.getHandlerThread(name, priority).getLooper());
    }

    public void setCallback(MessageListener callback) {
        // The main-thread handler is made again whenever the listener changes and holds a weak
        // reference to the current listener.
        if (mainHandler == null || this.callback != callback) {
            mainHandler = new WeakMainHandler(callback);
        }
        this.callback = callback;
    }

    /**
     * Empty here; subclasses override it to do their work on the background thread.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    protected void forward(Message message) {
        // Messages are dropped until setCallback has supplied a non-null listener.
        if (mainHandler != null && callback != null) {
            mainHandler.sendMessage(message);
        }
    }

    private static final class WeakMainHandler extends Handler {

        private WeakReference<MessageListener> callbackRef;

        public WeakMainHandler(MessageListener callback) {
            super(Looper.getMainLooper());
            callbackRef = new WeakReference<MessageListener>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListener callback = callbackRef.get();
            if (callback != null) {
                callback.onMessage(msg);
            }
        }
    }

}
