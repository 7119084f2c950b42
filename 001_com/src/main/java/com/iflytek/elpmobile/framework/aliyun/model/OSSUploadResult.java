package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * The result of an upload: errorCode 0 (and the object's relative and absolute url) or an error code
 * with its text (see OSSError).
 */
public class OSSUploadResult {

    private int errorCode;
    private String errorInfo;
    private String relativeUrl;
    private String absoluteUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }
}
