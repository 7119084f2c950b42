/*
 * Runs background work on one shared HandlerThread, created and started when the singleton is
 * first requested. post and postDelayed queue Runnables on that thread's handler. quit2 clears the
 * queue, stops the looper and drops the singleton, so the next getInstance starts a fresh thread.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThreadManager {

	private WorkerThread workerThread ;
    private static volatile WorkerThreadManager instance;
    private WorkerThreadManager(){
        workerThread = new WorkerThread(this.getClass().getSimpleName());
        workerThread.start();
    }

	public static WorkerThreadManager getInstance(){
        if(instance==null){
            synchronized (WorkerThreadManager.class){
                if(instance==null){
                    instance = new WorkerThreadManager();
                }
            }
        }
        return instance ;
    }

    public void post(Runnable action) {
        workerThread.post(action);
    }

    public void postDelayed(Runnable runnable, long delay) {
        workerThread.postDelayed(runnable, delay);
    }

    public void quit2() {
        workerThread.quit();
        instance = null ;
    }


	/**
	 * HandlerThread whose handler exists only after start(); post and postDelayed throw
	 * NullPointerException until then.
	 */
	class WorkerThread extends HandlerThread {

		protected Handler asyncHandler;

		public WorkerThread(String name) {
			super(name);
		}

		public void post(Runnable action) {
			if (asyncHandler == null) {
				throw new NullPointerException("mAsyncHandler == null, please call start() first.");
			}
			asyncHandler.post(action);
		}

		public void postDelayed(Runnable runnable, long delay) {
			if (asyncHandler == null) {
				throw new NullPointerException("mAsyncHandler == null, please call start() first.");
			}
			asyncHandler.postDelayed(runnable, delay);
		}

		/**
		 * getLooper blocks until the new thread has prepared its looper, so the handler is bound
		 * to this thread's queue.
		 */
		@Override
		public synchronized void start() {
			super.start();
			asyncHandler = new Handler(getLooper());
		}

		@Override
		public boolean quit() {

			// Passing null removes every pending callback and message before the looper stops.
			if (asyncHandler != null) {
				asyncHandler.removeCallbacksAndMessages(null);
			}

			return super.quit();
		}
	}
}
