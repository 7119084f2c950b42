package com.iflytek.idata.entity;

/**
 * 会话结束实体
 */
public class CloseEntity {
    public String sid;
    public long startTp;
    public long durationLong;
}
