/*
 * Holds process-wide static settings for requesting OSS credentials: the Application reference,
 * app id, path type, token endpoint URL and file prefix, plus keys decoded on demand through a
 * native call. The secret and key getters decode only once setApplication has received a non-null
 * Application, and return null before that. The rc4 and md5 keys are decoded once and then cached,
 * while the app secret is decoded from the current app id on every call, so a later setAppId
 * changes it.
 */
package com.iflytek.elpmobile.aliyun.config;

import android.app.Application;
import android.text.TextUtils;

import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.jni.RC4Utils;

public class RequestConfig {

    private static Application application;

    private static final String fileHead = "zxt_";

    private static OSSAppId appId = OSSAppId.ZX_APP;

    public static final String STS_BASE = "https://test.oss-token.example/container/app/oss/";
    /**
     * The default endpoint is STS_BASE followed by "token"; setOssUrl replaces the whole URL
     * rather than the suffix.
     */
    private static String OSSUrl = STS_BASE + "token";

    private static OSSPathType type = OSSPathType.ZYZX;

    private static String appSecret = null;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getFileHead() {
        return fileHead;
    }

    public static void setType(OSSPathType type) {
        RequestConfig.type = type;
    }

    public static OSSPathType getType() {
        return type;
    }

    public static OSSAppId getAppId() {
        return appId;
    }
    public static void setAppId(OSSAppId app_id) {
        RequestConfig.appId = app_id;
    }

    public static String getOSSUrl() {
        return OSSUrl;
    }
    public static void setOssUrl(String url) {
        RequestConfig.OSSUrl = url;
    }

    public static String getAppSecret() {
        if (application != null) {
            // Without an Application this returns the last value held, which starts as null.
            appSecret = RC4Utils.jniDecrytoConfig(appId.getAppSecret());
        }
        return appSecret;
    }

    private static String rc4Key = null;
    public static String getRc4Key() {
        // The cache is kept only while non-empty, so an empty decode result is retried on the next
        // call.
        if (TextUtils.isEmpty(rc4Key) && application != null) {
            rc4Key = RC4Utils.jniDecrytoConfig("536d7798b7c4e614a49d56680f71e0e020");
        }
        return rc4Key;
    }

    private static String md5Key = null;
    public static String getMd5Key() {
        if (TextUtils.isEmpty(md5Key) && application != null) {
            md5Key = RC4Utils.jniDecrytoConfig("536d7798b7c4e614a49d56680b7ff9e423");
        }
        return md5Key;
    }
}
