package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * The error texts of the OSS upload codes used by OSSUtil: 0 success, -2 client not initialised,
 * -3 server error, -1001 client error, -1002 cancelled.
 */
public class OSSError {

    public static String get(int errorCode) {
        switch (errorCode) {
            case 0:
                return "上传成功";
            case -2:
                return "OSS客户端未初始化";
            case -3:
                return "OSS服务端异常";
            case -1001:
                return "OSS客户端异常";
            case -1002:
                return "上传已取消";
            default:
                return "未知错误(" + errorCode + ")";
        }
    }
}
