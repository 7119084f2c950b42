/*
 * Pairs a named HandlerThread with one Handler on its looper. prepareThread starts the thread and
 * creates the Handler, and post and postDelayed queue tasks on it. destroyThread drops any pending
 * tasks and quits the looper. Calling post before prepareThread or after destroyThread meets a
 * null Handler.
 */
package com.iflytek.elpmobile.jni.gif;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread
{
	private Handler mHandler;

	public BackgroundThread()
	{
		super("BackgroundThread");
	}

	public void prepareThread()
	{
		// Repeated calls do nothing once the Handler exists. After destroyThread, start() would
		// run again on a started thread and throw IllegalThreadStateException.
		if(mHandler==null)
		{
			start();
			mHandler = new Handler(getLooper());
		}
	}

	public void post(Runnable task)
	{
		mHandler.post(task);
	}
	
	public void postDelayed(Runnable task, long delayMillis)
	{
		mHandler.postDelayed(task, delayMillis);
	}

	public Handler getHandler()
	{
		return mHandler;
	}
	
	public void destroyThread()
	{
		if(mHandler!=null)
		{
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;
		}
		quit();
	}
}
