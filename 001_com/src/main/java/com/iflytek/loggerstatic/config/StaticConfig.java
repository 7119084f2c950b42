package com.iflytek.loggerstatic.config;

/**
 * 统计日志的运行时配置
 */
public class StaticConfig {

    /** 当前绑定的用户 id，未绑定时为空串 */
    public static String bindUserId = "";
}
