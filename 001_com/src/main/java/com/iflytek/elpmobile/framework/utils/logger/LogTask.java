package com.iflytek.elpmobile.framework.utils.logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在单个后台线程上按提交顺序执行的日志任务（如写日志文件），call() 里的异常只记日志。
 */
public abstract class LogTask<V> implements Callable<V> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LogTask");
            t.setDaemon(true);
            return t;
        }
    });

    public void execute() {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    call();
                } catch (Exception e) {
                    Logger.logException("LogTask", "log task failed", e);
                }
            }
        });
    }
}
