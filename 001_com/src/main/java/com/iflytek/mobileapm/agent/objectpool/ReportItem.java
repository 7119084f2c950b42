package com.iflytek.mobileapm.agent.objectpool;

/**
 * 可放回 {@link ObjectCachePool} 复用的上报数据
 */
public interface ReportItem {

    /** 放回对象池前清空内容 */
    void reset();
}
