/*
 * Fetches temporary OSS credentials from the token endpoint and delivers them to callbacks on the
 * main thread. request queues each callback on the main looper and starts a background fetch only
 * when none is running. The worker makes up to five attempts, each a signed POST that may first
 * correct a clock offset from the server, then decrypts the result into an OSSInfo. That OSSInfo,
 * or null, is posted back to every queued callback. The callbacks list and the fetching flag are
 * read and written on the main thread. retryCount and lastTimeOffset are shared between the worker
 * and the main thread.
 */
package com.iflytek.elpmobile.aliyun.token;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.aliyun.config.RequestConfig;
import com.iflytek.elpmobile.aliyun.crypto.Md5Util;
import com.iflytek.elpmobile.aliyun.crypto.Rc4Codec;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OssTokenLoader {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<OssTokenCallback> callbacks = new ArrayList<OssTokenCallback>();
    /**
     * The number of milliseconds by which the local clock leads the server's. It is subtracted
     * from the signed timestamp and kept across fetches.
     */
    private static long lastTimeOffset = 0;
    /**
     * Counts attempts in the current fetch and is reset to 0 only when callbacks are notified, so
     * each fetch gets five attempts.
     */
    private static int retryCount = 0;
    private static boolean fetching = false;

    public static void request(final OssTokenCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is queued before fetching is checked, so a callback that arrives
                // during a running fetch receives that fetch's result instead of starting a new
                // one.
                callbacks.add(callback);
                if (!fetching) {
                    fetching = true;
                    fetchInBackground(callback);
                }
            }
        });
    }

    private static void fetchInBackground(final OssTokenCallback callback) {
        fetching = true;
        new Thread() {
            @Override
            public void run() {
                // The class lock keeps worker threads from running fetch loops at the same time.
                synchronized (OssTokenLoader.class) {
                    OSSInfo ossInfo = null;
                    // For example, if every attempt returns null, the loop stops with retryCount
                    // at 5 and null is delivered.
                    while (ossInfo == null && retryCount < 5) {
                        if (!isNetworkConnected()) {
                            // 无网络
                            try {
                                // Without a network it waits one second but still makes the
                                // attempt, which then counts toward the five.
                                sleep(1000);
                            } catch (InterruptedException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        ossInfo = fetchOssInfo();
                        retryCount++;
                    }
                    // Notification happens even when ossInfo is null, so callers always hear back.
                    notifyCallbacks(ossInfo);
                }
            }
        }.start();
    }

    private static void notifyCallbacks(final OSSInfo info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for(OssTokenCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onResponse(info);
                    }
                }
                // Clearing and resetting run together on the main thread, so any request posted
                // after this runnable sees fetching false and starts a fresh fetch.
                callbacks.clear();
                retryCount = 0;
                fetching = false;
            }
        });
    }

    public static OSSInfo fetchOssInfo() {
        String response = postRequest();
        // This snapshot lets the method detect whether a 22001 reply below changed the offset.
        long previousOffset = lastTimeOffset;
        JSONObject result;
        try {
            JSONObject resultObj = new JSONObject(response);
            int code = resultObj.optInt("errorCode");
            // A 22001 reply carries the server time as a JSON string in errorInfo. For example, a
            // local time of 1000500 and a server timestamp of 1000000 set the offset to 500, so
            // the next request sends local time minus 500.
            if (code == 22001) {
                String errorInfo = resultObj.optString("errorInfo");
                JSONObject errorObj = new JSONObject(errorInfo);
                long currentTimestamp = System.currentTimeMillis();
                long timestamp = errorObj.optLong("timestamp");
                lastTimeOffset = currentTimestamp - timestamp;
            }
        } catch (Exception e) {
            // A null or non-JSON response ends this attempt with null, and the caller's loop
            // retries.
            return null;
        }
        String tempVal = response;
        // 时间偏差更新后重新请求
        if (previousOffset != lastTimeOffset) {
            // After an offset change the request is repeated once with the corrected timestamp.
            tempVal = postRequest();
        }
        try {
            result = new JSONObject(tempVal);
            int code = result.optInt("errorCode");
            // Any errorCode other than 0, including a second 22001, makes the method return null.
            if (code == 0) {
                String rc4Key = RequestConfig.getRc4Key();
                if (rc4Key == null) {
                    rc4Key = "";
                }
                String decryResult = Rc4Codec.decrypt(result.optString("result"), rc4Key);
                // If decryption returned null, this constructor throws, and the catch below turns
                // the failure into a null result.
                JSONObject resultData = new JSONObject(decryResult);
                OSSInfo ossInfo = new OSSInfo();
                ossInfo.setAccessKeyId(resultData.optString("accessKeyId"));
                ossInfo.setAccessKeySecret(resultData.optString("accessKeySecret"));
                ossInfo.setBucket(resultData.optString("bucket"));
                ossInfo.setEndPoint(resultData.optString("endPoint"));
                ossInfo.setExpiration(resultData.optString("expiration"));
                ossInfo.setPath(resultData.optString("path"));
                ossInfo.setSecurityToken(resultData.optString("securityToken"));
                return ossInfo;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private static String postRequest() {
        HttpURLConnection connection;
        String inputString = null;
        try {
            // The POST sends no body, and all parameters travel in the query string built by
            // buildRequestUrl.
            connection = (HttpURLConnection) new URL(buildRequestUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);
            // An HTTP error status makes getInputStream throw, so the method returns null.
            InputStream inputStream = connection.getInputStream();
            inputString = IOUtils.readStreamAsString(inputStream, "utf-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return inputString;
    }

    private static String buildRequestUrl() {
        String url = RequestConfig.getOSSUrl();
        String appId = RequestConfig.getAppId().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            url += "?" + "appId=" + appId;
        }
        OSSPathType ossPathType = RequestConfig.getType();
        String path = ossPathType.getPath();
        if (!TextUtils.isEmpty(path)) {
            url += "&" + "path=" + path;
        }
        // The URL and the signature use the same offset-corrected timestamp string, so both match.
        String timestamp = String.valueOf(System.currentTimeMillis() - lastTimeOffset);
        if (!TextUtils.isEmpty(timestamp)) {
            url += "&" + "timestamp=" + timestamp;
        }
        String md5Key = RequestConfig.getMd5Key();
        String tempVal = "";
        if (md5Key != null) {
            tempVal = md5Key;
        }
        // The signature is the MD5 hex of appId, the app secret, the timestamp and the md5 key
        // joined in that order, with an empty string standing in for a null md5 key.
        String sign = Md5Util.md5Hex(appId + RequestConfig.getAppSecret() + timestamp + tempVal);
        if (!TextUtils.isEmpty(sign)) {
            url += "&" + "sign=" + sign;
        }
        return url;
    }

    /**
     * 判断网络情况
     *
     * @return false：当前无网络连接；true：有网络连接或无法获取上下文
     */
    private static boolean isNetworkConnected() {
        Context context = RequestConfig.getApplication();
        if (context == null) {
            // Without an Application the network is assumed to be up, so the retry loop never
            // waits.
            return true;
        }
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    // A network in the CONNECTED state is enough.
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public interface OssTokenCallback {
        /**
         * Runs on the main thread and receives null when every attempt failed.
         */
        void onResponse(OSSInfo response);
    }
}
