/*
 * Creates and starts a separate HandlerThread for each instance and exposes a Handler bound to its
 * looper, so posted work runs in order on that thread.
 */
package com.iflytek.sdk.thread.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.iflytek.sdk.thread.ThreadManager;

/**
 * HandlerThread提供一种在新线程中获得一个Looper消息循环，即可以在新线程中执行消息队列循环的功能
 */

public class HandlerHolder {

    private Handler handler = null;

    public HandlerHolder(String name) {
        HandlerThread handlerThread = ThreadManager.createHandlerThread(name);
        //开启线程
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }
}
