package com.iflytek.elpmobile.framework.aliyun.model;

/**
 * What the OSS token service answers (parsed with Gson): the temporary credentials, the end point,
 * bucket and folder of the uploads.
 */
public class OSSInfo {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String endPoint;
    private String bucket;
    private String path;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }
}
