package com.iflytek.elpmobile.framework.manager;

import android.app.Activity;
import android.os.Message;

import com.iflytek.elpmobile.framework.c.MessageHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认管理器：登记活着的页面（MessageHandler），把消息派发给某一类页面或全部页面。
 */
public class MessageDispatcher implements FrameworkManager {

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

    public boolean dispatch(Class<?> cls, Message message) {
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

    @Override
    public byte getManagerType() {
        return 0;
    }
}
