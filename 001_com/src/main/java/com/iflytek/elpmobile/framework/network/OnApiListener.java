package com.iflytek.elpmobile.framework.network;

/** The outcome of one API request: its typed result, or an error number. */
public interface OnApiListener<T> {

    void onReceiveFailed(TaskRequest task, int errorNo);

    void onReceiveSucceeded(TaskRequest request, TaskResult<T> result);
}
