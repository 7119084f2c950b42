/*
 * Manages the worker threads of one level. It counts them in an atomic counter, keeps the live
 * Worker2 set under a ReentrantLock, and decides for each task whether to start a thread, place
 * the task in the shared queue, or refuse it. A slot is reserved by CAS before a thread is
 * created. The slot is given back by removeWorker if the start fails, by Worker2.getTask when a
 * worker gives up, or by processWorkerExit after an abrupt exit. Every exiting worker calls
 * processWorkerExit, which may start a replacement.
 */
package com.iflytek.sdk.thread.ext.executor;

import com.iflytek.sdk.thread.ext.queue.LevelBlockingQueue;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 工作线程池
 * 
 * 
 */
public class LevelWorkerPool {
	private final LevelThreadPoolExecutor owner;
	private final int level;
	private final LevelConfig config;
	private final AtomicInteger workerCount;

	public LevelWorkerPool(LevelThreadPoolExecutor owner, int level, LevelConfig levelConfig) {
		this.owner = owner;
		this.level = level;
		this.config = levelConfig;
		workerCount = new AtomicInteger();
		workers = new HashSet<Worker2>();
		lock = new ReentrantLock();
	}

	int getLevel() {
		return level;
	}

	LevelConfig getConfig() {
		return config;
	}

	AtomicInteger getWorkerCount() {
		return workerCount;
	}

	/**
	 * 尝试在本级别执行任务：核心线程未满时新建线程；否则入队等待；
	 * 再否则在最大线程数内入队并补充线程。
	 */
	public boolean tryExecute(PriorityRunnable task) {
		boolean retVal = true;
		TaskListener listener = owner.listener;
		int level = this.level;

		// This is a snapshot. addWorker checks the limit again with a CAS, so a stale value only
		// affects which branch is tried.
		int wc = workerCount.get();
		// Below core size, a new thread starts with this task as its first task. If addWorker
		// fails (limit reached meanwhile, or shutdown), control falls into the else branch and
		// tries queueing.
		if (wc < config.mCorePoolSize && addWorker(task, true)) {
			if (listener != null) {
				listener.onAddWorker(task, level);
			}
		} else {
			LevelBlockingQueue<PriorityRunnable> queue = owner.queue;

			// When the queue accepts the task for this level, tryExecute reports success.
			if (owner.isAcceptingTasks() && queue.offerWait(task, level)) {
				if (listener != null) {
					listener.onQueued(task, level);
				}
			} else if (wc < config.mMaximumPoolSize && owner.isAcceptingTasks()) {
				if (owner.isAcceptingTasks()) {
					queue.offer(task);
				}
				addWorker(null, false);
				if (listener != null) {
					listener.onDeferred(task, level);
				}
			} else {
				// Returning false makes dispatch try the next level.
				retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * core selects the limit: core size when true, maximum size when false. A null task means the
	 * new worker starts by reading the queue.
	 */
	boolean addWorker(PriorityRunnable task, boolean core) {
		Worker2 worker = null;
		Thread t = null;
		boolean added = false;
		boolean started = false;

		retry: for (;;) {
			int c = workerCount.get();
			int rs = owner.getState();

			// Check if queue empty only if necessary.
			if ((rs >= LevelThreadPoolExecutor.SHUTDOWN)
					&& !(rs == LevelThreadPoolExecutor.SHUTDOWN && task == null && !owner.queue.isEmpty())) {
				// After shutdown, a worker is still allowed only when the state is exactly
				// SHUTDOWN, there is no first task, and the queue is not empty, so that queued
				// work can drain.
				return false;
			}

			for (;;) {

                int int0 =  core ? config.mCorePoolSize: config.mMaximumPoolSize;
				if (c >= int0) {
					return false;
				}
				// The CAS reserves a slot before any thread exists. For example, with c=2 and a
				// limit of 3 the count becomes 3 and the loop exits.
				if (workerCount.compareAndSet(c, c + 1)) {
					break retry;
				}
				c = workerCount.get(); // Re-read count
				// If the state changed, the outer loop runs the shutdown check again. Otherwise
				// the CAS lost to another count change and the inner loop retries with the fresh
				// c.
				if (owner.getState() != rs) {
					continue retry;
				}
				// else CAS failed due to workerCount change; retry inner loop
			}
		}

		try {
			// The factory may return a null thread. In that case nothing is added, and the finally
			// block gives back the reserved slot.
			worker = new Worker2(owner, this, task);
			t = worker.getThread();
			if (t != null) {
				lock.lock();
				try {
					// Recheck while holding lock.
					// Back out on ThreadFactory failure or if
					// shut down before lock acquired.
					int rs = owner.getState();

					// While the lock is held, SHUTDOWN still allows queue-draining workers that
					// have no first task.
					if (rs < LevelThreadPoolExecutor.SHUTDOWN || (rs == LevelThreadPoolExecutor.SHUTDOWN && task == null)) {
						if (t.isAlive()) { // precheck that t is startable
							throw new IllegalThreadStateException();
						}

						workers.add(worker);

						int s = workers.size();
						// Tracks the peak size of the workers set, updated only under the lock.
						if (s > largestPoolSize) {
							largestPoolSize = s;
						}
						added = true;
					}
				} finally {
					lock.unlock();
				}

				if (added) {
					t.start();
					started = true;
				}
			}
		} finally {
			// Covers a null thread, losing a race with shutdown, or an exception. worker is null
			// if its constructor threw.
			if (!started) {
				removeWorker(worker);
			}
		}
		return started;
	}

	private void removeWorker(Worker2 w) {
		lock.lock();
		try {
			if (w != null) {
				workers.remove(w);
			}
			// The count is decremented even when w is null, matching the CAS increment done before
			// creation.
			workerCount.decrementAndGet();
		} finally {
			lock.unlock();
		}
	}

	private final ReentrantLock lock;
	private final HashSet<Worker2> workers;

	private int largestPoolSize;
	@SuppressWarnings("unused")
	private long completedTaskCount;

	/**
	 * For a normal exit, Worker2.getTask has already decremented the count, so only an abrupt exit
	 * decrements it here.
	 */
	void processWorkerExit(Worker2 w, boolean completedAbruptly) {
		if (completedAbruptly) {
			workerCount.decrementAndGet();
		}
		lock.lock();
		try {
			completedTaskCount += w.getCompletedTasks();
			workers.remove(w);
		} finally {
			lock.unlock();
		}

		if (!completedAbruptly) {
			// The floor is core size, or 0 when core threads may time out. If the queue still
			// holds work for this level, the floor becomes 1. For example, with timeout allowed, 0
			// workers and a queued task, one worker is added.
			int min = config.mAllowCoreThreadTimeOut ? 0 : config.mCorePoolSize;
			if (min == 0 && owner.queue.peek(level) != null) {
				min = 1;
			}
			if (workerCount.get() < min) {
				addWorker(null, false);
			}
		} else {
			// A worker that exited abruptly is replaced.
			addWorker(null, false);
		}
	}
}
