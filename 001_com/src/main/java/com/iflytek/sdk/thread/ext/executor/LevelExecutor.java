/*
 * Executor that also takes a task listener, a default LevelPriority, and a per-call priority when
 * a task is submitted.
 */
package com.iflytek.sdk.thread.ext.executor;

import java.util.concurrent.Executor;

/**
 * 
 * 执行器
 * 
 * 
 */
public interface LevelExecutor extends Executor {

	void setListener(TaskListener listener);

	void setDefaultPriority(LevelPriority levelPriority);

	void executeWithPriority(Runnable command, LevelPriority levelPriority);
}
