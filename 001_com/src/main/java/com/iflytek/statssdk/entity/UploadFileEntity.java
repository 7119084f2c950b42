package com.iflytek.statssdk.entity;

/**
 * 一个待上传的文件
 */
public class UploadFileEntity {
    /** 文件路径 */
    public String filePath;
    /** 业务类型 */
    public String fileBiz;
    /** 文件生成时间 */
    public long createTime;
    /** 文件标签 */
    public String tag;
    /** 扩展参数 */
    public String extra;
}
