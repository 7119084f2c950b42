/*
 * Runs tasks across a fixed number of levels, each served by its own LevelWorkerPool built from
 * one LevelConfig, all sharing a single LevelBlockingQueue and ThreadFactory. Each submission is
 * wrapped in a PriorityRunnable that carries its level, sub-priority and a sequence number from an
 * atomic counter. dispatch offers the task to pools from level 0 up to the task's own level and
 * stops at the first that accepts it; if none accepts and the executor is still running, the task
 * goes onto the shared queue. The run state is an atomic int that setState only moves forward, and
 * the optional listener is told about submits and enqueues.
 */
package com.iflytek.sdk.thread.ext.executor;

import com.iflytek.sdk.thread.ext.queue.LevelBlockingQueue;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LevelThreadPoolExecutor extends AbstractExecutorService implements LevelExecutorService {
	public static final String NAME = "LevelThreadPoolExecutor";
	
	/**
	 * Incremented once per dispatch, so the first task gets 1. Tasks with equal level and priority
	 * are ordered by this number.
	 */
	private AtomicInteger sequence = new AtomicInteger();

	TaskListener listener;
	private LevelPriority defaultPriority;
	private final int levelCount;
	// 线程池
	private final LevelWorkerPool pools[];
	private AtomicInteger runState = new AtomicInteger(RUNNING);

	// 队列
	LevelBlockingQueue<PriorityRunnable> queue;
	// 线程工厂
	private ThreadFactory threadFactory;

	public LevelThreadPoolExecutor(LevelConfig[] levelConfigs, LevelBlockingQueue<PriorityRunnable> workQueue,
			ThreadFactory threadFactory) {
		// The levels run from 0 to levelCount-1, so an empty config array would leave no pool to
		// run anything.
		if (levelConfigs == null || levelConfigs.length <= 0) {
			throw new IllegalArgumentException();
		}

		if (workQueue == null || threadFactory == null) {
			throw new NullPointerException();
		}

		levelCount = levelConfigs.length;
		queue = workQueue;
		this.threadFactory = threadFactory;

		pools = new LevelWorkerPool[levelCount];
		for (int i = 0; i < levelConfigs.length; i++) {
			LevelConfig config = levelConfigs[i];
			// The array index is the level, and dispatch tries pools[0] first.
			pools[i] = new LevelWorkerPool(this, i, config);
		}
	}

	@Override
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public ThreadFactory getThreadFactory() {
		return threadFactory;
	}

	@Override
	public void setDefaultPriority(LevelPriority levelPriority) {
		defaultPriority = levelPriority;
	}

	@Override
	public void execute(Runnable command) {
		if (command == null)
			throw new NullPointerException();
		// If defaultPriority is null, PriorityRunnable leaves level and priority at 0.
		PriorityRunnable task = new PriorityRunnable(command, defaultPriority);
		dispatch(task);
	}

	/**
	 * The numeric order matters: isShutdown, isAcceptingTasks and isTerminated compare against
	 * these values with < and >=.
	 */
	public final static int RUNNING = 0;
	public final static int SHUTDOWN = 1;
	public final static int STOP = 2;
	public final static int TIDYING = 3;
	public final static int TERMINATED = 4;

	public int getState() {
		return runState.get();
	}

	@Override
	public void executeWithPriority(Runnable command, LevelPriority levelPriority) {
		if (command == null) {
			throw new NullPointerException();
		}
		if (levelPriority == null) {
			levelPriority = defaultPriority;
		}
		PriorityRunnable task = new PriorityRunnable(command, levelPriority);
		int level = task.getLevel();
		// This keeps dispatch's loop over pools[0..level] inside the array. For example, with 3
		// configs a level of 3 throws.
		if (level < 0 || level >= levelCount) {
			throw new IllegalArgumentException();
		}

		dispatch(task);
	}

	private void dispatch(PriorityRunnable task) {
		task.setSequence(sequence.incrementAndGet());

		if (listener != null) {
			listener.onSubmit(task);
		}

		int level = task.getLevel();

		// Lower levels are tried first, so a level-2 task may run in pool 0 or pool 1. The state
		// is checked again on every pass because shutdown can happen at the same time.
		for (int i = 0; i <= level; ++i) {
			if (!isAcceptingTasks()) {
				return;
			}

			if (pools[i].tryExecute(task)) {
				return;
			}
		}

		if (isAcceptingTasks()) {
			// Reached only when every pool up to the task's level returned false.
			queue.offer(task);
			if (listener != null) {
				listener.onEnqueue(task);
			}
		}
	}

	@Override
	public void shutdown() {
		// After SHUTDOWN, dispatch stops handing out tasks, and Worker2.getTask lets workers drain
		// the queue and then exit.
		setState(SHUTDOWN);

	}

	@Override
	public List<Runnable> shutdownNow() {
		return null;
	}

	@Override
	public boolean isShutdown() {
		return runState.get() >= SHUTDOWN;
	}

	public boolean isAcceptingTasks() {
		return runState.get() < SHUTDOWN;
	}

	@Override
	public boolean isTerminated() {
		return runState.get() >= TERMINATED;
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return false;
	}

	private void setState(int targetState) {
		// This is a read followed by a CAS. If another thread changes the state in between, the
		// CAS fails and this call has no effect. A target at or below the current state is
		// skipped, so the state never moves back.
		int c = runState.get();
		if (!isAtLeast(c, targetState)) {
			runState.compareAndSet(c, targetState);
		}
	}

	private static boolean isBelow(int c, int s) {
		return c < s;
	}

	private static boolean isAtLeast(int c, int s) {
		return c >= s;
	}

}
