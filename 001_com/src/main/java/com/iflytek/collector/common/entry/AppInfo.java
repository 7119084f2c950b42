package com.iflytek.collector.common.entry;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 产生日志的应用的信息。{@link #toString()} 写成 key=value&amp;... 形式（值经 URL 编码，
 * 不含逗号，可在其后用逗号接扩展参数），{@link #build(String)} 解析回来。
 */
public class AppInfo {

    public String appId;
    public String channel;
    public String versionName;
    public String appName;
    public String packageName;
    /** 日志来源 */
    public String source;
    /** 日志上传地址 */
    public String destination;

    public static AppInfo build(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        AppInfo info = new AppInfo();
        for (String pair : text.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = decode(pair.substring(index + 1));
            if ("appId".equals(key)) {
                info.appId = value;
            } else if ("channel".equals(key)) {
                info.channel = value;
            } else if ("versionName".equals(key)) {
                info.versionName = value;
            } else if ("appName".equals(key)) {
                info.appName = value;
            } else if ("packageName".equals(key)) {
                info.packageName = value;
            } else if ("source".equals(key)) {
                info.source = value;
            } else if ("destination".equals(key)) {
                info.destination = value;
            }
        }
        return TextUtils.isEmpty(info.packageName) ? null : info;
    }

    @Override
    public String toString() {
        return "appId=" + encode(appId) + "&channel=" + encode(channel) + "&versionName=" + encode(versionName)
                + "&appName=" + encode(appName) + "&packageName=" + encode(packageName) + "&source=" + encode(source)
                + "&destination=" + encode(destination);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }
}
