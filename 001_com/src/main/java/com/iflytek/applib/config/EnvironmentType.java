package com.iflytek.applib.config;

/**
 * 更新检查所连的服务环境
 */
public enum EnvironmentType {
    /** 正式环境 */
    RELEASE,
    /** 测试环境 */
    TEST
}
