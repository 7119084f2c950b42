/*
 * Keeps a process-wide list of MessageHandler objects and fans Message objects out to them. A
 * message goes either to every handler or only to those whose runtime class equals a given Class.
 * Every delivery walks the list from its end, so the handler added last is called first. The list
 * is a plain ArrayList used without locking.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Message;

import com.iflytek.elpmobile.framework.message.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Message dispatcher
 */
public class MessageDispatcher {

    /**
     * Volatile makes the instance built inside the synchronized block visible to threads that read
     * it outside the lock.
     */
    private static volatile MessageDispatcher sInstance;
    private List<MessageHandler> mListeners;

    public static MessageDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (MessageDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new MessageDispatcher();
                }
            }
        }
        return sInstance;
    }

    private MessageDispatcher() {
        mListeners = new ArrayList<>();
    }

    /**
     * 查找某类最后添加的实例
     *
     * @param cls
     * @return
     */
    public MessageHandler findListener(Class<?> cls) {
        if (mListeners != null && !mListeners.isEmpty()) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                // Compares the exact runtime class, so an instance of a subclass of cls does not
                // match.
                if (mListeners.get(i).getClass() == cls) {
                    return mListeners.get(i);
                }
            }
        }

        return null;
    }

    public void addListener(MessageHandler handler) {
        // Duplicates are kept, so a handler added twice receives each message twice;
        // removeListener drops only the first equal entry.
        mListeners.add(handler);
    }

    public void removeListener(MessageHandler handler) {
        mListeners.remove(handler);
    }

    /**
     * @param what message what
     */
    public void dispatchMessage(int what) {
        // One pooled Message is shared by all handlers, so a change one handler makes to it is
        // seen by the handlers called after it.
        Message msg = Message.obtain();
        msg.what = what;
        // Counting down from the last index lets a handler remove itself in onMessage without the
        // loop skipping the handlers still to be called.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            MessageHandler handler = mListeners.get(i);
            handler.onMessage(msg);
        }
    }

    /**
     * @param msg message object
     */
    public void dispatchMessage(Message msg) {
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            MessageHandler handler = mListeners.get(i);
            handler.onMessage(msg);
        }
    }

    /**
     * 派发特定消息给某一个class
     *
     * @param what message what
     * @param cls
     */
    public void dispatchMessageTo(int what, Class<?> cls) {
        Message msg = Message.obtain();
        msg.what = what;
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            MessageHandler handler = mListeners.get(i);
            if (handler.getClass() == cls) {
                handler.onMessage(msg);
            }
        }
    }

    /**
     * 派发特定消息给某一个class
     *
     * @param msg message object
     * @param cls
     */
    public void dispatchMessageTo(Message msg, Class<?> cls) {
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            MessageHandler handler = mListeners.get(i);
            if (handler.getClass() == cls) {
                handler.onMessage(msg);
            }
        }
    }
}
