package com.iflytek.elpmobile.framework.utils.network;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;

/**
 * 任务状态信息
 */
public class TaskInfo {
    /**
     * 任务进度
     */
    private int mProcess;
    /**
     * 任务结果
     */
    private String mResult;
    /**
     * 任务状态
     */
    private NetworkStatus mNetworkStatus;
    /**
     * 任务中止原因
     */
    private NetworkStatusReason mNetworkReason;
    /**
     * 任务开始时间
     */
    private long mStartTime;

    /**
     * 构造函数
     *
     * @param start 任务开始时间
     */
    public TaskInfo(long start) {
        // The caller supplies the clock value; AbstractTask passes System.currentTimeMillis(), so
        // elapsed time is measured from construction.
        mStartTime = start;
    }

    /**
     * 获取当前任务执行时间
     *
     * @return 任务执行时间
     */
    public long getStartTime() {
        // Despite the name, this returns the elapsed milliseconds since the constructor's start
        // value, not the start time itself; e.g. start 1000 and now 4500 gives 3500.
        return System.currentTimeMillis() - mStartTime;
    }

    /**
     * 获取任务进度
     *
     * @return 任务进度
     */
    public int getProcess() {
        return mProcess;
    }

    /**
     * 获取当前任务结果
     *
     * @return 任务结果
     */
    public String getResult() {
        return mResult;
    }

    /**
     * 获取当前任务状态
     *
     * @return 任务状态
     */
    public NetworkStatus getStatus() {
        return mNetworkStatus;
    }

    /**
     * 获取当前任务中止原因
     *
     * @return 任务中止原因
     */
    public NetworkStatusReason getReason() {
        return mNetworkReason;
    }

    /**
     * 任务结果是否为空
     *
     * @return 任务结果是否为空
     */
    public boolean isEmpty() {
        // True for both null and "", so a task that never had a result set counts as empty.
        return TextUtils.isEmpty(mResult);
    }

    /**
     * 设置任务结果
     *
     * @param result 任务结果
     */
    public void setResult(String result) {
        mResult = result;
    }

    /**
     * 设置任务进度
     *
     * @param process 任务进度
     */
    public void setProcess(int process) {
        mProcess = process;
    }

    /**
     * 设置任务状态
     *
     * @param status 任务状态
     */
    public void setStatus(NetworkStatus status) {
        mNetworkStatus = status;
    }

    /**
     * 设置任务中止原因
     *
     * @param reason 任务中止原因
     */
    public void setReason(NetworkStatusReason reason) {
        mNetworkReason = reason;
    }

}
