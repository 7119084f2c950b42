/*
 * Holds the process-wide executors and named HandlerThreads behind static, lazily initialised
 * accessors. The shared pool is built once from two level configurations, a level-aware priority
 * queue and a common thread factory. It is then wrapped in a GroupedExecutorService whose
 * dispatcher hands every task and key to the level executor. The cached pool uses the same thread
 * factory, and HandlerThreads are kept by name so that repeated requests reuse one running thread.
 */
package com.iflytek.sdk.thread.control;

import android.os.HandlerThread;

import com.iflytek.sdk.thread.Priority;
import com.iflytek.sdk.thread.ext.executor.LevelConfig;
import com.iflytek.sdk.thread.ext.executor.LevelExecutorService;
import com.iflytek.sdk.thread.ext.executor.LevelPriority;
import com.iflytek.sdk.thread.ext.executor.LevelThreadPoolExecutor;
import com.iflytek.sdk.thread.ext.pool.ExecutorDispatcher;
import com.iflytek.sdk.thread.ext.pool.GroupedExecutorService;
import com.iflytek.sdk.thread.ext.pool.PrioritizedExecutorService;
import com.iflytek.sdk.thread.ext.queue.LevelPriorityBlockingQueue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    /**
     * 共享线程池
     */
    private static volatile PrioritizedExecutorService<LevelPriority> sharedExecutor;

    private static final LevelConfig[] levelConfigs;

    private static ThreadFactory threadFactory;

    private static ExecutorService cachedExecutor;

    private static ExecutorDispatcher<LevelPriority> dispatcher;

    /**
     * 按线程名管理HandlerThread
     */
    private static Map<String, ThreadInfo> threadInfos;

    static {
        levelConfigs = new LevelConfig[2];
        // Guards against a reported processor count below one.
        int cpuCount = Math.max(Runtime.getRuntime().availableProcessors(), 1);

        // Example: with 4 processors core is clamp(8,4,6)=6 and max is clamp(12,10,16)=12, so the
        // second level gets 3 and 6; with 1 processor the four values are 4, 10, 2 and 5.
        int core = clamp(2 * cpuCount, 4, 6);
        int maxSize = clamp(3 * cpuCount, 10, 16);
        //第一级线程池
        levelConfigs[0] = new LevelConfig(
                core, maxSize,
                10, TimeUnit.SECONDS,
                false
        );
        //第二级线程池(线程数是第一级的一半)
        levelConfigs[1] = new LevelConfig(
                (core + 1) / 2, (maxSize + 1) / 2,
                5, TimeUnit.SECONDS,
                true
        );

        threadFactory = new NamedThreadFactory("common");

        // The cast relies on the delegate being the LevelExecutorService built in
        // getSharedExecutor, and the key is null for calls made without a priority.
        dispatcher = new ExecutorDispatcher<LevelPriority>() {
            @Override
            public void dispatch(Executor executor, Runnable runnable, LevelPriority priority) {
                //按优先级处理
                ((LevelExecutorService) executor).executeWithPriority(runnable, priority);
            }
        };
    }

    public static PrioritizedExecutorService<LevelPriority> getSharedExecutor() {
        if (sharedExecutor == null) {
            synchronized (ThreadPools.class) {
                if (sharedExecutor == null) {
                    // The queue is given the number of level configurations, two here.
                    LevelPriorityBlockingQueue queue = new LevelPriorityBlockingQueue<>(levelConfigs.length);
                    LevelExecutorService executor = new LevelThreadPoolExecutor(levelConfigs, queue, threadFactory);
                    executor.setDefaultPriority(Priority.NORMAL);
                    PrioritizedExecutorService<LevelPriority> service = new GroupedExecutorService<LevelPriority>(executor, dispatcher);
                    sharedExecutor = service;
                }
            }
        }
        return sharedExecutor;
    }

    public static ExecutorService getCachedExecutor() {
        if (cachedExecutor == null) {
            synchronized (ThreadPools.class) {
                if (cachedExecutor == null) {
                    //存活时间10s
                    ExecutorService executor = new ThreadPoolExecutor(
                            0, Integer.MAX_VALUE,
                            10000L, TimeUnit.MILLISECONDS,
                            new SynchronousQueue<Runnable>(), threadFactory);
                    // With no core threads and a SynchronousQueue, each task goes to an idle
                    // thread or a new one with no upper limit, and idle threads end after 10
                    // seconds.
                    cachedExecutor = executor;
                }
            }
        }
        return cachedExecutor;
    }

    /**
     * Synchronized so that the lookup, creation and restart of a named thread happen as one step.
     * A name keeps the priority it was first requested with, and asking again with another
     * priority throws RuntimeException.
     */
    public static synchronized HandlerThread getHandlerThread(String name, int priority) {
        if (threadInfos == null) {
            threadInfos = new HashMap<String, ThreadInfo>();
        }
        ThreadInfo info = threadInfos.get(name);
        if (info != null) {
            if (info.getPriority() != priority) {
                throw new RuntimeException("priority is not equal. thread name = " + name);
            }
        } else {
            info = new ThreadInfo(name, priority);
            threadInfos.put(name, info);
        }

        HandlerThread thread = info.getThread();
        // A dead thread, for example one whose looper was quit, is replaced by a newly started
        // thread under the same name, so the caller gets a started thread.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name, priority);
            thread.start();
            info.setThread(thread);
        }

        return thread;
    }

    //----------- private method ----------

    private static int clamp(int n, int min, int max) {
        return Math.min(Math.max(n, min), max);
    }

}
