package com.iflytek.sdk.thread.ext.executor;

import java.util.concurrent.TimeUnit;

/**
 * 一级线程池的配置
 */
public class LevelConfig {

    final int mCorePoolSize;
    final int mMaximumPoolSize;
    /** 空闲线程存活时间（纳秒） */
    final long mKeepAliveTime;
    final boolean mAllowCoreThreadTimeOut;

    public LevelConfig(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                       boolean allowCoreThreadTimeOut) {
        if (corePoolSize < 0 || maximumPoolSize <= 0 || maximumPoolSize < corePoolSize || keepAliveTime < 0) {
            throw new IllegalArgumentException();
        }
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        mKeepAliveTime = unit.toNanos(keepAliveTime);
        mAllowCoreThreadTimeOut = allowCoreThreadTimeOut;
    }
}
