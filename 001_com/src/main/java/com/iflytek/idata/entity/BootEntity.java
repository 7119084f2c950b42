package com.iflytek.idata.entity;

/**
 * 会话启动实体
 */
public class BootEntity {
    public String sidString;
    public long tsLong;
    public double lat;
    public double lng;
}
