package com.iflytek.elpmobile.smartlearning.engine.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.core.Engine;
import com.iflytek.elpmobile.smartlearning.engine.impl.CommonEngine;
import com.iflytek.elpmobile.smartlearning.listener.DismissListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Message engine of the older screens (engine 0 of EngineManager, service 0 of ServiceFactory). A
 * screen registers while it lives and gets the messages sent to its activity id. The older screens
 * reach it under the framework's dispatcher names too: by activity id (sendMessage / send), or by
 * page class (dispatch, which the framework's default manager delivers).
 */
public class MessageEngine extends com.iflytek.elpmobile.framework.message.MessageDispatcher
        implements CommonEngine, Engine, com.iflytek.elpmobile.framework.core.MessageDispatcher,
        com.iflytek.elpmobile.framework.messaging.MessageDispatcher {

    private final List<DismissListener> listeners = new CopyOnWriteArrayList<DismissListener>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addListener(DismissListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DismissListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the message at once to every registered screen with that activity id, the most
     * recently registered first, until one of them handles it.
     */
    @Override
    public void sendMessage(byte activityId, Message message) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            DismissListener listener = listeners.get(i);
            if (listener.activityId() == activityId && listener.onMessage(message)) {
                return;
            }
        }
    }

    @Override
    public void send(byte activityId, Message message) {
        sendMessage(activityId, message);
    }

    /**
     * Like sendMessage, but delivered later on the main thread.
     */
    public void postMessage(final byte activityId, Message message) {
        final Message copy = Message.obtain(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(activityId, copy);
            }
        });
    }
}
