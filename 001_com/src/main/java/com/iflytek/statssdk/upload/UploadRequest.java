package com.iflytek.statssdk.upload;

import java.io.OutputStream;

/**
 * 一个文件上传请求
 */
public interface UploadRequest {

    String getUrl();

    /** 准备请求体（头、尾） */
    void prepare();

    boolean isPrepared();

    String getContentType();

    long getContentLength();

    /** 写出请求体 */
    void writeTo(OutputStream outputStream);

    /** 上传结果：HTTP 成功时 responseMessage 为应答，失败时 errMsg 为原因 */
    void onResult(int resultCode, String responseMessage, String errMsg);
}
