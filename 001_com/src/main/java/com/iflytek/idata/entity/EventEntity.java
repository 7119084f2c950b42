package com.iflytek.idata.entity;

import java.util.Map;

/**
 * 事件实体
 */
public class EventEntity {
    /** 会话 id */
    public String sid;
    /** 事件 id */
    public String idString;
    /** 事件发生时间 */
    public long startTp;
    /** 事件标签 */
    public String extString;
    /** 事件属性 */
    public Map<String, String> udMap;
    /** 事件来源类型 */
    public String type;
    /** 模块 id */
    public String mid;
    /** 对象 id */
    public String oid;
    /** 用户 id */
    public String uid;
    /** 持续时长 */
    public long durationLong;
    /** 序号 */
    public long index;
}
