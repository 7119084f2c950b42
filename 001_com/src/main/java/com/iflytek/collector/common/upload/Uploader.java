/*
 * Encrypts a message and posts it over HTTP, deleting the local cache file at path once the
 * server's reply is not an error. upload checks connectivity, encodes the message and the optional
 * device info as UTF-8 and encrypts them together. It builds a query string from the product and
 * app info and sends the request with a callback. The callback's onResponse classifies the reply
 * and routes it into onFinish. On success onFinish counts the upload in CollectConfig.uploadCount
 * and removes the file; on any failure the file is kept.
 */
package com.iflytek.collector.common.upload;

import android.content.Context;

import com.iflytek.collector.common.CacheFiles;
import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.collector.common.util.CollectLog;
import com.iflytek.collector.common.util.CryptoUtil;
import com.iflytek.collector.common.util.NetworkChecker;
import com.iflytek.collector.common.version.CollectConfig;
import com.iflytek.collector.common.version.VersionInfo;

import org.json.JSONObject;

public class Uploader {

    /**
     * Sent as the product query parameter; both tasks pass their resolved tag here.
     */
    private String product;
    private AppInfo appInfo;
    private Context context;

    public Uploader(Context context, String product, AppInfo appInfo) {
        this.context = context;
        this.product = product;
        this.appInfo = appInfo;
    }

    public void upload(JSONObject msg, final JSONObject deviceInfo, final String path) {

        try {
            if (NetworkChecker.isNetworkAvailable(context)) { // 当前是否有网络连接
                byte[] body = msg.toString().getBytes("utf-8");
                byte[] deviceInfoBody =
                        deviceInfo == null ? null : deviceInfo.toString().getBytes("utf-8");
                // A null result from encryption ends the upload silently, with nothing sent and
                // the file kept.
                byte[] data = CryptoUtil.encrypt(body, deviceInfoBody);
                if (data != null) {
                    HttpRequest request = new HttpRequest();
                    request.setTimeout(20000);
                    request.setRetryCount(1);
                    HttpRequest.HttpCallback cb = new HttpRequest.HttpCallback() { // 上传回调

                        @Override
                        public void onData(byte[] data) {
                        }

                        @Override
                        public void onFinish(Exception error) {

                            if (error != null) {
                                CollectLog.error("Collector",
                                        "upload error : " + error.toString());
                            } else {
                                CollectLog.info("Collector", "upload success");
                                // This counter is what stops both tasks from collecting device
                                // info after the first success.
                                CollectConfig.uploadCount++;
                                try {
                                    // Failures while deleting are swallowed, so the same file may
                                    // be uploaded again later.
                                    deleteCache(path);
                                } catch (Exception e) {
                                }
                            }
                        }

                        @Override
                        public void onResponse(HttpRequest request, byte[] data) {
                            try {
                                // A null reply body never reaches onFinish, so the file is neither
                                // deleted nor counted as uploaded.
                                if (data != null) {
                                    if (HttpRequest.isErrorResponse(new String(data, "utf-8"))) {
                                        // isErrorResponse judges failure from the body text. An
                                        // error reply is handled like a transport error and keeps
                                        // the file.
                                        onFinish(new Exception());
                                    } else {
                                        onFinish(null);
                                    }
                                }
                            } catch (Exception e) {
                                onFinish(e);
                            }
                        }
                    };

                    StringBuilder param = new StringBuilder();
                    // size is the length of the unencrypted UTF-8 body, not of the encrypted data
                    // that is posted.
                    param.append("product=").append(product).append("&appid=")
                            .append(appInfo.appId).append("&size=").append(body.length);
                    param.append("&platform=android").append("&source=").append(appInfo.source)
                            .append("&pv=").append(VersionInfo.getSdkVersion());

                    request.post(appInfo.destination, param.toString(), data);

                    // 记录此次发送的时间
                    CacheFiles.saveLongPref(context, "send_time", Long.valueOf(System.currentTimeMillis()));
                    request.setCallback(cb);
                    request.send();
                }
            } else {
                CollectLog.error("Collector", "upload error please check net state");
            }
        } catch (Exception e) {
            CollectLog.errorThrowable("Collector", "upload error.", e);
        }
    }

    private void deleteCache(String path) {
        CacheFiles.deleteFile(path);
    }
}
