package com.iflytek.elpmobile.framework.manager;

import android.app.Activity;
import android.os.Message;

import com.iflytek.elpmobile.framework.message.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认管理器：登记活着的页面（MessageHandler），把消息派发给某一类页面或全部页面。
 */
public class MessageDispatcher extends com.iflytek.elpmobile.framework.message.MessageDispatcher
        implements FrameworkManager, MessageManager, BaseManager {

    private final List<MessageHandler> mHandlers = new ArrayList<MessageHandler>();

    public synchronized void addActivity(MessageHandler handler) {
        mHandlers.remove(handler);
        mHandlers.add(handler);
    }

    public synchronized void removeActivity(MessageHandler handler) {
        mHandlers.remove(handler);
    }

    public synchronized void clear() {
        mHandlers.clear();
    }

    private synchronized List<MessageHandler> snapshot() {
        return new ArrayList<MessageHandler>(mHandlers);
    }

    /** 发给 cls 类的每个已登记页面；有一个处理了即为 true */
    public boolean sendMessage(Class<?> cls, Message message) {
        boolean handled = false;
        for (MessageHandler handler : snapshot()) {
            if (handler.getClass() == cls) {
                handled |= handler.onMessage(message);
            }
        }
        return handled;
    }

    @Override
    public boolean dispatch(Class<?> cls, Message message) {
        return sendMessage(cls, message);
    }

    @Override
    public void dispatchMessage(Message message) {
        broadcast(message);
    }

    /** To every live page (the pay pages' and WeChat callbacks' form). */
    public void sendMessage(Message message) {
        broadcast(message);
    }

    public void dispatch(Message message) {
        broadcast(message);
    }

    @Override
    public boolean send(Class<?> cls, Message message) {
        return sendMessage(cls, message);
    }

    /** 发给全部已登记页面，后登记的先收到 */
    public void broadcast(Message message) {
        List<MessageHandler> handlers = snapshot();
        for (int i = handlers.size() - 1; i >= 0; i--) {
            handlers.get(i).onMessage(message);
        }
    }

    /** 结束除 cls 以外的全部已登记 Activity */
    public void finishAllExcept(Class<?> cls) {
        for (MessageHandler handler : snapshot()) {
            if (handler.getClass() != cls && handler instanceof Activity) {
                ((Activity) handler).finish();
            }
        }
    }

    public void finishAll() {
        for (MessageHandler handler : snapshot()) {
            if (handler instanceof Activity) {
                ((Activity) handler).finish();
            }
        }
    }

    public boolean hasActivity(Class<?> cls) {
        for (MessageHandler handler : snapshot()) {
            if (handler.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    // Other names the callers use for the calls above.
    public void register(MessageHandler handler) { addActivity(handler); }

    public void registerListener(MessageHandler handler) { addActivity(handler); }

    public void unregister(MessageHandler handler) { removeActivity(handler); }

    public void postMessage(Message message) { broadcast(message); }

    public boolean dispatchMessage(Class<?> cls, Message message) { return sendMessage(cls, message); }

    public boolean sendMessageTo(Class<?> cls, Message message) { return sendMessage(cls, message); }

    public boolean containsActivity(Class<?> cls) { return hasActivity(cls); }

    public void finishActivitiesExcept(Class<?> cls) { finishAllExcept(cls); }

    public void closeAllExcept(Class<?> cls) { finishAllExcept(cls); }

    public void finishOthers(Class<?> cls) { finishAllExcept(cls); }

    /** 结束 cls 类的全部已登记 Activity */
    public void finishActivity(Class<?> cls) {
        for (MessageHandler handler : snapshot()) {
            if (handler.getClass() == cls && handler instanceof Activity) {
                ((Activity) handler).finish();
            }
        }
    }

    /** 结束最后一个 cls 页面之后登记的全部 Activity */
    public void clearStackAbove(Class<?> cls) {
        List<MessageHandler> handlers = snapshot();
        int last = -1;
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).getClass() == cls) {
                last = i;
            }
        }
        for (int i = last + 1; last >= 0 && i < handlers.size(); i++) {
            if (handlers.get(i) instanceof Activity) {
                ((Activity) handlers.get(i)).finish();
            }
        }
    }

    /** 最后登记的 Activity，没有则为 null */
    public Activity getCurrentActivity() {
        List<MessageHandler> handlers = snapshot();
        for (int i = handlers.size() - 1; i >= 0; i--) {
            if (handlers.get(i) instanceof Activity) {
                return (Activity) handlers.get(i);
            }
        }
        return null;
    }

    /** cls 类的第一个已登记页面，没有则为 null */
    public MessageHandler getMessageHandler(Class<?> cls) {
        for (MessageHandler handler : snapshot()) {
            if (handler.getClass() == cls) {
                return handler;
            }
        }
        return null;
    }

    @Override
    public byte getManagerType() {
        return 0;
    }
}
