package com.iflytek.elpmobile.aliyun.model;

/**
 * 向 OSS 令牌服务申请令牌时的应用标识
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
     * 该应用标识的（加密保存的）应用密钥。密钥不在源码中，这里没有，返回 null。
     */
    public String getAppSecret() {
        return null;
    }
}
