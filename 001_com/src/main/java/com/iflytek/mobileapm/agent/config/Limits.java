package com.iflytek.mobileapm.agent.config;

/**
 * 限制
 */
public interface Limits {
    /**
     * 测量周期 单位ms
     */
    long PERIOD_MS = 10 * 6 * 1000L;

    /**
     * 保存最大条数
     */
    int MAX_COUNT = 100;

    /**
     * 采样延时 单位ms
     */
    int SAMPLE_DELAY_MS =  10 * 1000;


    /**
     * Percentage ceiling, kept as a double so arithmetic with it stays floating point.
     */
    double PERCENT_MAX = 100d;
}
