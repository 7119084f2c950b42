/*
 * Wraps a Runnable together with a level, a sub-priority and a thread priority, all copied once
 * from a LevelPriority at construction, plus a sequence number set by the executor. The ordering
 * puts higher levels first, then higher sub-priority, then the lower sequence number. run
 * delegates to the wrapped task.
 */
package com.iflytek.sdk.thread.ext.executor;

/**
 * 线程优先级管理
 * 
 * 
 */
public class PriorityRunnable implements LevelPriority, Comparable<PriorityRunnable>, Runnable {

	private int level;
	private int priority;
	private int threadPriority;;
	private Runnable task;
	/**
	 * Stays 0 until the executor calls setSequence in dispatch.
	 */
	private long sequence;

	@Override
	public int compareTo(PriorityRunnable another) {
		return compareWith(another);
	}

	public PriorityRunnable(Runnable task) {
		this(task, null);
	}

	public PriorityRunnable(Runnable task, LevelPriority levelPriority) {
		this.task = task;
		// A null LevelPriority leaves level, priority and threadPriority at 0.
		if (levelPriority != null) {
			level = levelPriority.getLevel();
			priority = levelPriority.getPriority();
			threadPriority = levelPriority.getThreadPriority();
		}
	}

	public Runnable getTask() {
		return task;
	}

	@Override
	public int getThreadPriority() {
		return threadPriority;
	}

	public void setSequence(long seq) {
		sequence = seq;
	}

	public long getSequence() {
		return sequence;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void run() {
		task.run();
	}

	/**
	 * A negative result means this task sorts first. For example, levels 2 and 1 give -1, so level
	 * 2 comes first; with equal level and priority, sequences 5 and 7 give -2, so sequence 5 comes
	 * first.
	 */
	public int compareWith(PriorityRunnable another) {
		return
		// 级别高者优先
				level != another.getLevel() ? -(level - another.getLevel())
						// 子优先级高者优先
						: priority != another.getPriority() ? -(priority - another.getPriority())
								// 序号小者优先
								: (int) (sequence - another.getSequence());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Runnable = ").append(task).append(", ");
		sb.append("Level = ").append(level).append(", ");
		sb.append("Priority = ").append(priority).append(", ");
		sb.append("ThreadPriority = ").append(threadPriority).append(", ");
		sb.append("Sequence = ").append(sequence);
		return sb.toString();
	}

}
