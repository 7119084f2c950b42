/*
 * Performs plain HTTP GET requests by URL. appendParams adds URL-encoded query parameters.
 * openStream opens a connection with the given timeouts and returns its body stream. fetchText
 * reads that stream as text line by line and then closes it. Failures are swallowed and show up
 * only as a null result.
 */
package com.iflytek.common.util.io;

import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Http相关工具方法类
 */
public final class HttpUtils {
    /**
     * 连接超时时间毫秒,2s
     */
    private static final int CONNECT_TIMEOUT = 2000;
    /**
     * 读超时时间毫秒，20s
     */
    private static final int READ_TIMEOUT = 20000;
    /**
     * 参数开始标志
     */
    private static final String QUERY_START = "?";
    /**
     * 参数键值对连接字符
     */
    private static final String PARAM_EQUALS = "=";
    /**
     * 参数分隔符
     */
    private static final String PARAM_SEPARATOR = "&";

    /**
     * 私有的构造方法，防止外部调用
     */
    private HttpUtils() {
    }

    /**
     * 根据请求url,获取到返回数据流InputStream。
     * @param path
     * @param connectTimeout
     * @param readTimeOut
     * @return
     */
    public static InputStream openStream(String path, int connectTimeout,
            int readTimeOut) {
        // Returns null for an empty path or any connection failure. On success the caller owns the
        // stream and must close it, as fetchText does.
        InputStream is = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                URL url = new URL(path);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeOut);
                is = conn.getInputStream();
            } catch (MalformedURLException e) {
                // 异常，返回null。不予处理
            } catch (Exception e) {

            }
        }
        return is;
    }

    /**
     * 为url附加请求参数。
     * @param url
     * @param params
     * @return
     */
    private static String appendParams(String url, Map<String, String> params) {
        // 无参数，则直接原样返回
        if (!TextUtils.isEmpty(url) && params != null && params.size() != 0) {
            StringBuilder sb = new StringBuilder(url);
            // 检查的url是否有?，如果没有，增加；已有参数时，以&连接。
            if (!url.contains(QUERY_START)) {
                sb.append(QUERY_START);
            } else if (!url.endsWith(QUERY_START) && !url.endsWith(PARAM_SEPARATOR)) {
                sb.append(PARAM_SEPARATOR);
            }
            // 拼接请求数据
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are percent-encoded with Uri.encode; keys are appended as given.
                // Each pair ends with "&", so the loop leaves one trailing separator for the
                // deletion below.
                sb.append(entry.getKey()).append(PARAM_EQUALS).append(
                        Uri.encode(entry.getValue())).append(PARAM_SEPARATOR);
            }
            // 删除末尾
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return url;
    }
    /**
     * 根据http get 方式 获取返回的text文本数据。
     * @param url
     * @param params
     * @return
     */
    public static String fetchText(String url, Map<String, String> params) {
        // 加入请求数据
        String sendUrl = appendParams(url, params);
        // 请求返回数据
        return fetchText(sendUrl);
    }

    /**
     * 未实现，始终返回空字符串。
     * @param url
     * @return
     */
    public String convertBytes(String url, byte[] imageBytes) {
        String text = "";
        return text;
    }


    /**
     * 根据http get 方式，直接获取到网络上（可能存在缓存）文本数据
     * 
     * @param url
     * @return
     */
    public static String fetchText(String url) {
        String text = null;
        if (!TextUtils.isEmpty(url)) {
            // 使用默认的
            InputStream input = openStream(url, CONNECT_TIMEOUT, READ_TIMEOUT);
            // A null stream from openStream means the request failed, and text stays null. An
            // empty response gives an empty string instead.
            if (input != null) {
                BufferedReader reader = null;
                try {
                    // No charset is given, so bytes are decoded with the platform default.
                    reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder sb = new StringBuilder();
                    // readLine drops line terminators, so each line is re-ended with '\n'. A body
                    // without a final newline still gains one, and CRLF becomes LF.
                    for (String temp; (temp = reader.readLine()) != null; sb
                            .append(temp).append('\n'))
                        ;
                    text = sb.toString();
                } catch (Exception e) {

                } finally {
                    // 必须关闭BufferedReader
                    if (reader != null) {
                        try {
                            // Closing the reader also closes the wrapped stream returned by
                            // openStream.
                            reader.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        }
        return text;
    }
}
