/*
 * Body of one pool thread, created by the owner's ThreadFactory to run this object. runWorker runs
 * the first task if there is one, then loops on getTask, telling the listener before and after
 * each task and counting completions. The loop ends when getTask returns null or a task throws,
 * and then the worker calls processWorkerExit on its LevelWorkerPool. getTask reads the shared
 * queue for this pool's level and uses a timed wait whenever idle threads may expire.
 */
package com.iflytek.sdk.thread.ext.executor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工作线程包装类
 * 
 * 
 */
public class Worker2 implements Runnable {

	private LevelThreadPoolExecutor pool;
	private LevelWorkerPool localPool;
	private volatile long completedTasks;
	private PriorityRunnable firstTask;

	public Worker2(LevelThreadPoolExecutor executor, LevelWorkerPool localPool, PriorityRunnable runnable) {
		this.pool = executor;
		this.localPool = localPool;
		this.firstTask = runnable;
		// The thread is created here so that addWorker can check it for null before starting it.
		thread = executor.getThreadFactory().newThread(this);
	}

	final Thread thread;

	Thread getThread() {
		return thread;
	}

	public long getCompletedTasks() {
		return completedTasks;
	}

	@Override
	public void run() {
		runWorker(this);
	}

	private void runWorker(Worker2 w) {
		Thread wt = Thread.currentThread();
		PriorityRunnable task = w.firstTask;
		// Cleared so that the finished first task is not held by the worker.
		w.firstTask = null;
		boolean completedAbruptly = true;

		try {
			while (task != null || (task = getTask()) != null) {
				Throwable thrown = null;

				try {
					TaskListener listener = pool.listener;
					if (listener != null) {
						listener.onBeforeExecute(task, localPool.getLevel(), wt);
					}

					// Checked throwables are wrapped in Error. Every throw leaves the loop with
					// completedAbruptly still true, so the pool replaces this worker.
					try {
						task.run();
					} catch (RuntimeException x) {
						thrown = x;
						throw x;
					} catch (Error x) {
						thrown = x;
						throw x;
					} catch (Throwable x) {
						thrown = x;
						throw new Error(x);
					} finally {
						if (listener != null) {
							listener.onAfterExecute(task, localPool.getLevel(), thrown);
						}
					}
				} finally {
					task = null;
					// Counted even when the task threw.
					completedTasks++;
				}
			}
			completedAbruptly = false;
		} finally {
			localPool.processWorkerExit(w, completedAbruptly);
		}
	}

	private PriorityRunnable getTask() {
		LevelConfig config = localPool.getConfig();
		AtomicInteger workerCount = localPool.getWorkerCount();

		boolean timedOut = false; // Did the last poll() time out?

		for (;;) {
			int wc = workerCount.get();
			int runState = pool.getState();

			// Check if queue empty only if necessary.
			if (runState >= LevelThreadPoolExecutor.SHUTDOWN
					&& (runState >= LevelThreadPoolExecutor.STOP || pool.queue.isEmpty())) {
				// The count is decremented here, so processWorkerExit does not decrement it again
				// for a normal exit.
				workerCount.decrementAndGet();
				return null;
			}

			// The wait is timed when core timeout is allowed or there are more workers than the
			// core size.
			boolean timed = config.mAllowCoreThreadTimeOut || wc > config.mCorePoolSize;

			// A worker leaves when the pool is over maximum or its wait timed out, but not if it
			// is the last worker while the queue still has work. For example, with core 2, count 3
			// and a timed-out poll, the CAS moves 3 to 2 and null is returned.
			if ((wc > config.mMaximumPoolSize || (timed && timedOut)) && (wc > 1 || pool.queue.isEmpty())) {
				if (workerCount.compareAndSet(wc, wc - 1)) {
					return null;
				}
				continue;
			}

			try {
				// mKeepAliveTime is read as nanoseconds.
				PriorityRunnable r = timed ? pool.queue.poll(localPool.getLevel(), config.mKeepAliveTime,
						TimeUnit.NANOSECONDS) : pool.queue.take(localPool.getLevel());
				if (r != null) {
					return r;
				}
				timedOut = true;
			} catch (InterruptedException retry1) {
				// An interrupt does not count as a timeout; the loop simply runs again.
				timedOut = false;
			}
		}
	}
}
