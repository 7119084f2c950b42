/*
 * Base for the network tasks: the constructor parses the URL and stores the outcome in a TaskInfo
 * stamped with the creation time. That outcome is either Create/OK, or Fail/URLError with url left
 * null. Subclasses publish progress through updateProgress, which changes the shared taskInfo
 * under lock and passes it to the listener. onTrigger only raises the cancelled flag, which
 * subclasses check inside their read loops.
 */
package com.iflytek.elpmobile.framework.utils.network;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkAction;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkCallback;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 任务抽象类
 */
public abstract class AbstractTask implements NetworkCallback, NetworkAction {
    private static final String LOG_TAG = "AbstractTask";
    /**
     * 任务是否已被上层取消
     */
    protected boolean cancelled = false;
    /**
     * 任务执行信息
     */
    protected TaskInfo taskInfo;
    /**
     * 任务执行状态监听器
     */
    protected TaskListener listener;
    /**
     * 资源下载对应URL FORMAT: http://xx.xx.xx
     */
    protected URL url;
    /**
     * 用于同步任务的锁对象
     */
    protected Object lock = new Object();

    /**
     * 受保护的构造函数
     *
     * @param taskUrl 下载资源的URL FORMAT: http://xx.xx.xx
     * @param l       任务执行状态监听器
     */
    protected AbstractTask(String taskUrl, TaskListener l) {
        listener = l;

        // These defaults stand unless URL parsing fails; subclasses start their setup only while
        // the status is still Create.
        NetworkStatus status = NetworkStatus.Create;
        NetworkStatusReason reason = NetworkStatusReason.OK;

        try {
            url = new URL(taskUrl);
        } catch (MalformedURLException e) {
            Logger.e(LOG_TAG, String.format("new URL error!e.getMessage:%s", e.getMessage()));
            // A Fail status here makes both subclasses' isRetryable refuse to proceed, so no
            // request is made.
            reason = NetworkStatusReason.URLError;
            status = NetworkStatus.Fail;
        }

        taskInfo = new TaskInfo(System.currentTimeMillis());
        taskInfo.setStatus(status);
        taskInfo.setReason(reason);
    }

    /**
     * 更新任务进度
     *
     * @param process 当前任务进度
     * @param status  当前任务状态
     * @param reason  当前任务中止原因
     */
    protected void updateProgress(int process, NetworkStatus status, NetworkStatusReason reason) {
        // Updates come from both the worker thread and the progress timer thread, so the lock
        // keeps each change and its notification together; the listener runs on whichever thread
        // called, while the lock is held.
        synchronized (lock) {
            taskInfo.setProcess(process);
            // NotChange sentinels let a caller, such as the periodic progress tick, refresh the
            // progress alone.
            if (NetworkStatus.NotChange != status)
                taskInfo.setStatus(status);
            if (NetworkStatusReason.NotChange != reason)
                taskInfo.setReason(reason);

            if (null != listener)
                listener.onTaskUpdate(taskInfo);
        }
    }

    /**
     * 取消当前任务的执行
     */
    @Override
    public void onTrigger() {
        // Nothing is interrupted; a read already blocked keeps waiting until it returns and the
        // loop sees the flag.
        cancelled = true;
    }

}
