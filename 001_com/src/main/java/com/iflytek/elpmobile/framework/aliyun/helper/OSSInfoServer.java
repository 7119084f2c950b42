/*
 * Fetches object-storage credentials from the token endpoint in one of two ways. The asynchronous
 * path goes through the app's network manager and reports to a listener; the synchronous path uses
 * a plain HTTP POST. Both sign the request with an MD5 of app id, user id, timestamp and md5 key,
 * decrypt the payload with the RC4 key and parse it into OSSInfo with Gson. The static clock
 * offset is shared state: the synchronous path updates it when the server replies with errorCode
 * 22001 and then retries once, and every later request from either path subtracts it from the
 * local clock.
 */
package com.iflytek.elpmobile.framework.aliyun.helper;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.framework.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.Md5Utils;
import com.iflytek.elpmobile.framework.utils.Rc4Cipher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 阿里云OSS信息查询
 */
public class OSSInfoServer {

    /**
     * Local clock minus server clock in ms, learned from a 22001 reply. For example, a local time
     * of 1,000,500 and a server time of 1,000,000 give 500, so later timestamps are sent 500 ms
     * lower.
     */
    private static long sOffsetTimeMs = 0L;

    /**
     * Receives the parsed OSSInfo, or null when the asynchronous request fails.
     */
    public interface OSSServerListener {
        void onResponse(OSSInfo ossInfo);
    }

    /**
     * 异步获取OSS信息
     */
    public static void asyncQueryOSSInfo(final RequestConfig config, final OSSServerListener listener) {
        String appId = config.getAppId().getAppId();
        String path = config.getType().getPath();
        String timestamp = String.valueOf((System.currentTimeMillis() - sOffsetTimeMs));
        String md5Key = config.getMd5Key() == null ? "" : config.getMd5Key();
        // The sign input is the plain concatenation appId + userId + timestamp + md5Key, with an
        // empty key when none was decoded; getRequestUrl builds it the same way.
        String signString = appId + UserManager.getInstance().getUserId() + timestamp + md5Key;
        final String sign = Md5Utils.md5(signString);
        ManagerRegistry.getInstance().getNetworkManager().getOSSToken(null, appId, path, timestamp, sign, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                // The whole callback object is treated as RC4-encrypted JSON text and decrypted
                // with the cached key, using an empty key if none is set.
                String rc4Key = config.getRc4Key() == null ? "" : config.getRc4Key();
                String result = Rc4Cipher.decrypt(obj.toString(), rc4Key);
                Gson gson = new Gson();
                OSSInfo ossInfo = gson.fromJson(result, OSSInfo.class);
                if (listener != null) {
                    listener.onResponse(ossInfo);
                }
            }

            @Override
            public void onFailed(int status, String msg) {
                if (listener != null) {
                    listener.onResponse(null);
                }
            }
        });
    }

    /**
     * 同步获取OSS信息
     */
    public static OSSInfo synchQueryOSSInfo(RequestConfig config) {
        // First attempt. If this body cannot be parsed as JSON, the catch below returns null
        // without retrying.
        String result = exeQueryOSSInfo(config);
        // Remembered so that the retry runs only when this reply changed the offset.
        long before = sOffsetTimeMs;
        try {
            JSONObject json = new JSONObject(result);
            int errCode = json.optInt("errorCode");
            // On 22001 the errorInfo field holds a nested JSON string; its timestamp is taken as
            // server time, and the offset becomes local now minus that value.
            if (errCode == 22001) {
                String errMsg = json.optString("errorInfo");
                JSONObject errJson = new JSONObject(errMsg);
                sOffsetTimeMs = System.currentTimeMillis() - errJson.optLong("timestamp");
            }
        } catch (Exception e) {
            return null;
        }
        // At most one retry, with the URL rebuilt from the corrected timestamp. If the offset is
        // unchanged, the first body is reused.
        if (before != sOffsetTimeMs) {
            result = exeQueryOSSInfo(config);
        }
        try {
            JSONObject json = new JSONObject(result);
            int errCode = json.optInt("errorCode");
            // Only errorCode 0 yields an OSSInfo; any other code or a parse failure falls through
            // to null.
            if (errCode == 0) {
                String rc4Key = config.getRc4Key() == null ? "" : config.getRc4Key();
                // Here the encrypted payload is the result field of the JSON envelope, not the
                // whole body as on the async path.
                String result2 = Rc4Cipher.decrypt(json.optString("result"), rc4Key);
                Gson gson = new Gson();
                OSSInfo ossInfo = gson.fromJson(result2, OSSInfo.class);
                return ossInfo;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 执行获取OSS信息方法
     */
    private static String exeQueryOSSInfo(RequestConfig config) {
        // Returns the raw response body, or null when opening, sending or reading fails; the
        // exception is only printed.
        String result = null;
        try {
            URL url = new URL(getRequestUrl(config));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            InputStream is = conn.getInputStream();
            result = IOUtils.readStreamAsString(is, "utf-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Appends appId, path, timestamp, sign and token in that order, skipping any of the first four
     * that is empty. For example, appId A and path P give
     * ?appId=A&path=P&timestamp=…&sign=…&token=….
     */
    private static String getRequestUrl(RequestConfig config) {
        String url = RequestConfig.getOSSUrl();
        String appId = config.getAppId().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            url += ("?appId=" + appId);
        }
        String path = config.getType().getPath();
        if (!TextUtils.isEmpty(path)) {
            url += ("&path=" + path);
        }
        // Uses the same offset-corrected clock as the async path. String.valueOf of a long is
        // never empty, so the timestamp parameter is always added.
        String timestamp = String.valueOf((System.currentTimeMillis() - sOffsetTimeMs));
        if (!TextUtils.isEmpty(timestamp)) {
            url += ("&timestamp=" + timestamp);
        }
        String md5Key = config.getMd5Key() == null ? "" : config.getMd5Key();
        config.getAppSecret();
        String signString = appId + UserManager.getInstance().getUserId() + timestamp + md5Key;
        String sign = Md5Utils.md5(signString);
        if (!TextUtils.isEmpty(sign)) {
            url += ("&sign=" + sign);
        }
        url += ("&token=" + UserManager.getInstance().getToken());
        return url;
    }
}
