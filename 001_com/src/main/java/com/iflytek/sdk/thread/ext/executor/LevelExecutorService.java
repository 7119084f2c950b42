package com.iflytek.sdk.thread.ext.executor;

import java.util.concurrent.ExecutorService;

/**
 * 
 * 扩展执行器
 * 
 * 
 */
public interface LevelExecutorService extends LevelExecutor, ExecutorService {
}
