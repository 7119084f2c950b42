package com.iflytek.collector.common.upload;

import com.iflytek.collector.common.util.CollectLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 上传用的 HTTP POST 请求：post() 设定地址、查询参数和数据，send() 在当前线程发送，
 * 失败时按重试次数重发，结果通过 {@link HttpCallback} 通知。
 */
public class HttpRequest {

    public interface HttpCallback {
        /** 收到的一段数据 */
        void onData(byte[] data);

        /** 请求结束，error 为 null 表示成功 */
        void onFinish(Exception error);

        /** 收到完整响应 */
        void onResponse(HttpRequest request, byte[] data);
    }

    private int timeout = 20000;
    private int retryCount = 0;
    private String url;
    private byte[] body;
    private HttpCallback callback;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public void post(String url, String query, byte[] body) {
        if (url != null && query != null && query.length() > 0) {
            url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        this.url = url;
        this.body = body;
    }

    /**
     * 服务端的 JSON 应答里 ret/code 不为 0 时视为出错
     */
    public static boolean isErrorResponse(String response) {
        if (response == null || response.length() == 0) {
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("ret")) {
                return json.optInt("ret", -1) != 0;
            }
            if (json.has("code")) {
                return json.optInt("code", -1) != 0;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void send() {
        Exception last = null;
        for (int i = 0; i <= retryCount; i++) {
            try {
                byte[] response = execute();
                if (callback != null) {
                    callback.onData(response);
                    callback.onResponse(this, response);
                }
                return;
            } catch (Exception e) {
                last = e;
                CollectLog.info("Collector", "post " + url + " failed (" + (i + 1) + "): " + e);
            }
        }
        if (callback != null) {
            callback.onFinish(last);
        }
    }

    private byte[] execute() throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("no url");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            try {
                if (body != null) {
                    out.write(body);
                }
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
