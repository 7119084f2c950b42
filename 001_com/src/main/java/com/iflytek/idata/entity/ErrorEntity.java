package com.iflytek.idata.entity;

/**
 * 错误实体
 */
public class ErrorEntity {
    public String sid;
    public long startTp;
    public String msg;
    public String appver;
    public String errorType;
    public long index;
    /** RAM 信息 */
    public String ramSize;
    /** ROM 信息 */
    public String romSize;
}
