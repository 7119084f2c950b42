package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * The application ids the OSS token service knows; getAppId is the id sent to it.
 */
public enum OSSAppId {
    ZX_APP("zx_app"),
    ZXB_UGC("zxb_ugc"),
    ZX_MIDDLE_HOMEWORK_RELEASE("zx_middle_homework_release");

    private final String appId;

    OSSAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The app's (encrypted) secret for this id. The secret is not part of the source, so there is
     * none here: null (RequestConfig then decrypts nothing).
     */
    public String getAppSecret() {
        return null;
    }
}
