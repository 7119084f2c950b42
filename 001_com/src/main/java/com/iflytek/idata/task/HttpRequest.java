package com.iflytek.idata.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 配置请求用的 HTTP POST：post() 设定地址、表单参数（和可选的数据），execute() 在当前线程发送，
 * 失败时按重试次数重发，结果通过 {@link ResponseCallback} 通知。
 */
class HttpRequest {

    interface ResponseCallback {
        /** 收到完整响应 */
        void onComplete(HttpRequest httpRequest, byte[] response);

        /** 收到的一段数据 */
        void onChunk(byte[] bytes);

        /** 请求失败（重试后仍失败） */
        void onFailure(Exception e);
    }

    private int timeout = 20000;
    private int retryCount = 0;
    private String url;
    private byte[] body;
    private String contentType;

    void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    void setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
    }

    /**
     * data 为 null 时以表单形式 POST query；否则 query 加在地址后，POST data
     */
    void post(String url, String query, byte[] data) {
        if (data == null) {
            this.url = url;
            this.body = query == null ? new byte[0] : query.getBytes(java.nio.charset.Charset.forName("utf-8"));
            this.contentType = "application/x-www-form-urlencoded";
        } else {
            this.url = query == null || query.length() == 0 ? url : url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
            this.body = data;
            this.contentType = "application/octet-stream";
        }
    }

    void execute(ResponseCallback callback) {
        Exception last = null;
        for (int i = 0; i <= retryCount; i++) {
            byte[] response;
            try {
                response = send();
            } catch (Exception e) {
                last = e;
                continue;
            }
            if (callback != null) {
                callback.onChunk(response);
                callback.onComplete(this, response);
            }
            return;
        }
        if (callback != null) {
            callback.onFailure(last);
        }
    }

    private byte[] send() throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no url");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                return baos.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
