/*
 * Holds the settings for an object-storage token request. These are an app id and a path type
 * (each with a default), the Application whose context is needed to decode keys, and fixed
 * endpoint and file-prefix constants. The rc4 and md5 getters cache their decoded values in static
 * fields shared by every instance, while the app secret is decoded again on each call.
 * setApplication must run first; until then every key getter returns whatever its static field
 * holds, null at first.
 */
package com.iflytek.elpmobile.framework.aliyun.config;

import android.app.Application;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

public class RequestConfig {

    private static final String fileHead = "zxt_";
    private static final String OSSUrl = "https://www.campus.example/container/app/oss/token";

    private OSSAppId appId = OSSAppId.ZX_APP;
    private OSSPathType type = OSSPathType.ZYZX;
    /**
     * Static, so the last decoded secret is shared by all RequestConfig instances.
     */
    private static String appSecret = null;
    private static String rc4Key = null;
    private static String md5Key = null;
    private Application application;

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }

    public static String getFileHead() {
        return fileHead;
    }

    public void setType(OSSPathType type) {
        this.type = type;
    }

    public OSSPathType getType() {
        return type;
    }

    public OSSAppId getAppId() {
        return appId;
    }

    public void setAppId(OSSAppId appId) {
        this.appId = appId;
    }

    public static String getOSSUrl() {
        return OSSUrl;
    }

    /**
     * Decodes the value carried by the current appId, so calling setAppId changes the next result.
     * With no Application set it returns the last value stored by any instance.
     */
    public String getAppSecret() {
        if (this.application != null) {
            appSecret = PackageUtils.jniDecrytoConfig(application.getApplicationContext(), appId.getAppSecret());
        }
        return appSecret;
    }

    /**
     * Decodes only while the cached key is null or empty, then reuses it. Without an Application
     * it stays null and callers fall back to an empty key.
     */
    public String getRc4Key() {
        if (TextUtils.isEmpty(rc4Key)) {
            if (this.application != null) {
                rc4Key = PackageUtils.jniDecrytoConfig(application.getApplicationContext(), "536d7798b7c4e614a49d56680f71e0e020");
            }
        }
        return rc4Key;
    }

    public String getMd5Key() {
        if (TextUtils.isEmpty(md5Key)) {
            if (this.application != null) {
                md5Key = PackageUtils.jniDecrytoConfig(application.getApplicationContext(), "536d7798b7c4e614a49d56680b7ff9e423");
            }
        }
        return md5Key;
    }
}
