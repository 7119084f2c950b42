/*
 * Assembles the JSON pieces of an upload message: a header of app and SDK fields plus caller
 * extras, a device-info object, and a wrapper pairing a log array with a header. Each method
 * catches its exception, logs a fixed message and returns the object with whatever keys were set
 * before the failure.
 */
package com.iflytek.collector.common.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.collector.common.version.VersionInfo;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装上传消息
 */
public class MessageBuilder2 {

    /**
     * 消息头：应用信息、SDK 版本、发送时间，以及应用保存的扩展参数
     */
    public static JSONObject buildHeader(Context context, AppInfo appInfo, Map<String, String> extras) {
        JSONObject header = new JSONObject();
        try {
            header.put("appid", appInfo.appId);
            header.put("channel", appInfo.channel);
            header.put("app_ver", appInfo.versionName);
            header.put("app_name", appInfo.appName);
            header.put("pkg", appInfo.packageName);
            header.put("source", appInfo.source);
            header.put("sdk_ver", VersionInfo.getSdkVersion());
            header.put("platform", "android");
            // The timestamp is taken once, when the header is built, not per log entry.
            header.put("ts", System.currentTimeMillis());
            // Extras are written after the fixed keys, so an extra named "appid" or "ts" replaces
            // the value set above.
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    header.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // The header is still returned, holding only the keys put before the failing one.
            CollectLog.error("Collector", "build header error");
        }
        return header;
    }

    /**
     * 设备信息
     */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("os", "android");
            info.put("os_ver", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("language", Locale.getDefault().toString());
            info.put("timezone", TimeZone.getDefault().getID());
            // With a null context, "resolution" and "net" are left out and the other fields are
            // still filled.
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // Width then height in pixels, e.g. 1080 and 1920 give "1080*1920".
                info.put("resolution", dm.widthPixels + "*" + dm.heightPixels);
                info.put("net", NetworkChecker.isNetworkAvailable(context) ? "connected" : "none");
            }
        } catch (Exception e) {
            CollectLog.error("Collector", "get device info error");
        }
        return info;
    }

    /**
     * 消息体：{"header": header, "body": logs}
     */
    public static JSONObject packageToJson(JSONArray logs, JSONObject header) {
        JSONObject msg = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null header or logs leaves
            // that key absent.
            msg.put("header", header);
            msg.put("body", logs);
        } catch (JSONException e) {
            CollectLog.error("Collector", "package message error");
        }
        return msg;
    }
}
