/*
 * Sends an UploadRequest over HTTP POST and reports the outcome back through the request's own
 * onResult. upload() checks the URL, then calls post(). post() calls prepare(), sets the headers
 * from the request's content type and length, streams the body with writeTo() and reads the reply.
 * Every path ends in one onResult call: the body for HTTP 200, the status message or error text
 * otherwise.
 */
package com.iflytek.statssdk.upload;

import android.text.TextUtils;
import android.util.Pair;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logger;
import com.iflytek.statssdk.debug.StatsLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUploader {

    /**
     * Platform line separator used to rejoin response lines.
     */
    private static String lineSeparator = System.getProperty("line.separator");

    /**
     * 上传文件
     *
     * @param uploadRequest 上传请求
     */
    public static void upload(UploadRequest uploadRequest) {

        try {
            // A missing URL is reported as 801703 here before post() is reached.
            if (TextUtils.isEmpty(uploadRequest.getUrl())) {
                uploadRequest.onResult(801703, null,
                        "can't get upload url");
                return;
            }
            // A 200 sends the body as responseMessage. Any other code sends its text as errMsg,
            // which matches how FileUploadRequest.onResult reads its arguments.
            Pair<Integer, String> pair = post(uploadRequest);
            if (pair.first == 200) {
                uploadRequest.onResult(pair.first, pair.second, null);
            } else {
                uploadRequest.onResult(pair.first, null, pair.second);
            }

        } catch (Throwable e) {
            if (Logger.isEnabled()) {
                Logger.debug("FileUploadNetwork", e.getMessage(), e);
            }
            uploadRequest.onResult(801702, null, e.getMessage());
        }

    }

    private static Pair<Integer, String> post(UploadRequest uploadRequest) {
        if (uploadRequest == null) {
            throw new IllegalArgumentException("uploadRequest can't be null or empty!");
        }
        String url = uploadRequest.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (Logger.isEnabled()) {
                Logger.debug("FileUploadNetwork", "url is empty! " + uploadRequest + ">");
            }
            return new Pair<Integer, String>(801706,
                    "url is empty");
        }
        // prepare() must come before getContentLength() and writeTo(). Without it, both see an
        // unprepared request.
        uploadRequest.prepare();
        if (!uploadRequest.isPrepared()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logVerbose("FileUploadNetwork",
                        "request couldn't be prepared!check upload params!");
            }
            return new Pair<Integer, String>(801702,
                    "request couldn't be prepared!check upload params!");
        }

        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        int code = -1;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // 10 seconds each for connecting and for reading.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", uploadRequest.getContentType());
            // Taken from the prepared header, footer and file sizes. It must equal the bytes
            // writeTo() sends.
            conn.setRequestProperty("Content-Length",
                    String.valueOf(uploadRequest.getContentLength()));
            outputStream = conn.getOutputStream();
            uploadRequest.writeTo(outputStream);
            code = conn.getResponseCode();
            if (code == 200) {
                inputStream = conn.getInputStream();
                return new Pair<Integer, String>(code, readResponse(inputStream));
            } else {
                if (StatsLog.isEnabled()) {
                    StatsLog.logWarn("FileUploadNetwork",
                            "upload file failure! respond code <" + code + "> ,msg <"
                                    + conn.getResponseMessage() + ">");
                }
                return new Pair<Integer, String>(code, conn.getResponseMessage());
            }

        } catch (Exception e) {
            if (StatsLog.isEnabled())
                StatsLog.logInfo("FileUploadNetwork", e.getMessage(), e);
            // Network and stream errors are turned into code 801702 with the exception message.
            return new Pair<Integer, String>(801702, e.getMessage());
        } finally {
            if (inputStream != null) {
                IOUtils.closeQuietly(inputStream);
            }
            if (outputStream != null) {
                IOUtils.closeQuietly(outputStream);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    private static String readResponse(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        String response = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String tempLine = null;
            // Each line gets the separator added after it, trailing one included. For example, "a"
            // then "b" gives "a" + sep + "b" + sep.
            while ((tempLine = reader.readLine()) != null) {
                sb.append(tempLine).append(lineSeparator);
            }
            response = sb.toString();

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStream);
        }
        return response;
    }

}
