/*
 * Runs posted Runnables one at a time on a dedicated background thread that has its own Looper.
 * start() must be called before post or postDelayed, because it creates the Handler those methods
 * use.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 异步处理线程
 */

public class AsyncHandlerThread extends HandlerThread {

    /**
     * Null until start() binds it to this thread's Looper, and every post goes through it.
     */
    protected Handler handler;

    /**
     * 构造函数
     */

    public AsyncHandlerThread(String name) {
        super(name);
    }

    /**
     * 往工作线程提交一个Runnable
     */
    public void post(Runnable r) {
        if (handler == null) {
            throw new NullPointerException("mAsyncHandler == null, please call start() first.");
        } else {
            handler.post(r);
        }
    }

    /**
     * 往工作线程提交一个Runnable
     */
    public void postDelayed(Runnable r, long delay) {
        if (handler == null) {
            throw new NullPointerException("mAsyncHandler == null, please call start() first.");
        } else {
            handler.postDelayed(r, delay);
        }
    }

    /**
     * 调用该方法创建工作线程及Handler对象
     */
    @Override
    public synchronized void start() {
        super.start();
        // getLooper() blocks until the started thread has prepared its Looper, so the Handler is
        // bound by the time start returns.
        handler = new Handler(this.getLooper());
    }

}
