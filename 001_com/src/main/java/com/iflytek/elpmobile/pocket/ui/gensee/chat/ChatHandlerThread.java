/*
 * Runs a background message loop whose Handler is built with the supplied callback once the thread
 * starts. post and postDelayed forward work to that Handler, so start() must come first. quit()
 * drops every pending task and message before stopping the loop.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.os.Handler;
import android.os.HandlerThread;

class ChatHandlerThread extends HandlerThread {

    private Handler mHandler;
    private Handler.Callback callback;

    public ChatHandlerThread(String name, Handler.Callback c) {
        super(name);
        callback = c;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void post(Runnable t) {
        if (mHandler == null) {
            throw new NullPointerException("mHandler == null, please call start() first.");
        }
        mHandler.post(t);
    }

    public void postDelayed(Runnable t, long delayMillis) {
        if (mHandler == null) {
            throw new NullPointerException("mHandler == null, please call start() first.");
        }
        mHandler.postDelayed(t, delayMillis);
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper() waits until the new thread has prepared its looper, so this Handler and its
        // callback run on this thread.
        mHandler = new Handler(getLooper(), callback);
    }

    @Override
    public boolean quit() {
        mHandler.removeCallbacksAndMessages(null);
        return super.quit();
    }
}
