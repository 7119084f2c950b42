package com.iflytek.elpmobile.framework.utils.network.model;

import com.iflytek.elpmobile.framework.utils.network.TaskInfo;

/**
 * 任务执行状态监听器: hears each progress / status update of a task.
 */
public interface TaskListener {
    void onTaskUpdate(TaskInfo info);
}
