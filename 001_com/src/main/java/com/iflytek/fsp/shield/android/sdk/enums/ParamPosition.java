package com.iflytek.fsp.shield.android.sdk.enums;

/**
 * 请求参数的位置
 */
public enum ParamPosition {
    /** 请求头 */
    HEADER,
    /** 查询串 */
    QUERY,
    /** 路径参数（替换路径中的 [name]） */
    PATH,
    /** 表单 */
    FORM,
    /** 多段表单（byte[] 或 UploadFile） */
    MULTIPART
}
