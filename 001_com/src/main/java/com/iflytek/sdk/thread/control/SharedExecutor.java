/*
 * Wraps the shared prioritized pool so that plain execute calls land in one fixed group with a
 * fixed priority key, which lets the pool be handed out as an ordinary ExecutorService. The value
 * stored as threadPriority is passed to the pool as the group's concurrency level. The setters
 * change the values for later tasks only; tasks already submitted keep the values they were sent
 * with.
 */
package com.iflytek.sdk.thread.control;

import com.iflytek.sdk.thread.ext.executor.LevelPriority;
import com.iflytek.sdk.thread.ext.pool.DelegatingExecutorService;
import com.iflytek.sdk.thread.ext.pool.PrioritizedExecutorService;

public class SharedExecutor extends DelegatingExecutorService {

    private String groupName;
    private int threadPriority;
    private LevelPriority priority;

    public SharedExecutor(PrioritizedExecutorService<LevelPriority> delegate, String groupName,
                          int threadPriority, LevelPriority priority) {
        super(delegate);
        setGroup(groupName, threadPriority);
        setPriority(priority);
    }

    public void setPriority(LevelPriority priority) {
        this.priority = priority;
    }

    public void setGroup(String groupName, int threadPriority) {
        this.groupName = groupName;
        this.threadPriority = threadPriority;
    }

    @Override
    public void execute(Runnable runnable) {
        ((PrioritizedExecutorService) delegate).executeInGroupWithKey(runnable, groupName, threadPriority, priority);
    }

    @Override
    public void shutdown() {
        // The delegate is the process-wide shared pool, so this view refuses to shut it down.
        throw new RuntimeException("the shared thread pool can't be shutdown.");
    }

}
