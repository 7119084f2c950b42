/*
 * Runs tasks on one background thread through a Handler bound to that thread's Looper. The Handler
 * is created in start(), so post and postDelayed throw NullPointerException until then, and quit()
 * clears pending tasks and messages before the looper stops.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncHandlerThread extends HandlerThread {

	protected Handler mAsyncHandler;

	public AsyncHandlerThread(String name) {
		super(name);
	}

	public Handler getAsyncHandler() {
		return mAsyncHandler;
	}

	public void post(Runnable r) {
		if (mAsyncHandler != null) {
			mAsyncHandler.post(r);
		} else {
			throw new NullPointerException("mAsyncHandler == null, please call start() first.");
		}
	}

	public void postDelayed(Runnable r, long delayMillis) {
		if (mAsyncHandler != null) {
			mAsyncHandler.postDelayed(r, delayMillis);
		} else {
			throw new NullPointerException("mAsyncHandler == null, please call start() first.");
		}
	}

	@Override
	public synchronized void start() {
		super.start();
		// getLooper() waits until the new thread has prepared its Looper, so the Handler runs work
		// on the background thread, not the caller's.
		mAsyncHandler = new Handler(getLooper());
	}

	@Override
	public boolean quit() {
		// 取消所有任务
		mAsyncHandler.removeCallbacksAndMessages(null);
		return super.quit();
	}

}
