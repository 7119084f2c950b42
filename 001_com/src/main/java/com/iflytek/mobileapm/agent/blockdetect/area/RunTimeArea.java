package com.iflytek.mobileapm.agent.blockdetect.area;

import org.json.JSONObject;

/**
 * 描述:
 * 运行时间区间
 */
public interface RunTimeArea {
    /**
     * 设置下一个可用的运行区间
     * @param next
     */
    void setNext(RunTimeArea next);

    /**
     * 记录运行时间
     * @param durationMs
     */
    void record(long durationMs);

    /**
     * 当前运行区间是否在范围之中
     * @param durationMs
     * @return
     */
    boolean contains(long durationMs);

    JSONObject collect();
}
