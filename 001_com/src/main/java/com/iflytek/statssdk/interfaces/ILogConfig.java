package com.iflytek.statssdk.interfaces;

import android.content.Context;

/**
 * 应用提供的日志配置
 */
public interface ILogConfig {

    /** 把应用的配置写入 configuration */
    void initConfig(Context context, ILogConfiguration configuration);
}
