/*
 * Holds network settings in static fields: fixed timeouts, a base URL with endpoint URLs built
 * from it, and gateway settings. initUrl and initNetGate overwrite the defaults. The endpoint
 * fields stay null until initUrl runs with at least three paths.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import android.net.Uri;

import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * describe: 网络访问配置
 */

public class NetConfigs {

    /**
     * Milliseconds: 10 * 1000 is 10 000 ms, which is 10 s to connect, and the read and write
     * limits are 30 s each.
     */
    public static final long CONNECT_TIMEOUT        = 10 * 1000;
    public static final long READ_TIMEOUT           = 30 * 1000;
    public static final long WRITE_TIMEOUT          = 30 * 1000;

    /** 基础URL*/
    public static String BASE_URL                   = "http://hwapi.example";
    /** 提交作业*/
    public static String SUBMIT_HOMEWORK;
    public static String CHECK_SAVE;
    public static String SAVE_HOME_RESOURCE;
    public static String SAVE_ORIGIN_RESOURCE;
    /** 网关主机*/
    public static String NET_GATE_HOST              = "gateway.example";
    /** 网关协议*/
    public static String NET_GATE_SCHEME            = "http";
    /** 网关密钥*/
    public static String NET_GATE_SECRET_KEY        = "";
    /** 网关应用ID*/
    public static String NET_GATE_APPID             = "YOUR_APP_ID";
    /** 网关环境*/
    public static String NET_GATE_STAGE             = "TEST";

    public static void initUrl(String baseUrl, String... urls) {
        BASE_URL = baseUrl;
        // BASE_URL changes even when fewer than three paths are passed, and then the endpoints
        // keep their old values. With exactly four paths, SAVE_ORIGIN_RESOURCE is set too. With
        // five, the first three are set and the rest are ignored.
        if (urls != null && urls.length >= 3) {
            SUBMIT_HOMEWORK = BASE_URL + urls[0];
            CHECK_SAVE = BASE_URL + urls[1];
            SAVE_HOME_RESOURCE = BASE_URL + urls[2];
            if (urls.length == 4) SAVE_ORIGIN_RESOURCE = BASE_URL + urls[3];
        }
    }

    public static void initNetGate(String URL, String SECRET_KEY, String APPID, String STAGE) {
        // Scheme, host and stage change only if nothing in the try block throws. A string without
        // a scheme, such as "gateway.example", parses as a relative Uri, which leaves both scheme
        // and host null.
        try {
            Uri uri = Uri.parse(URL);
            NET_GATE_SCHEME = uri.getScheme();
            NET_GATE_HOST   = uri.getHost();
            NET_GATE_STAGE  = STAGE;
        } catch (Exception e) {
            MyLogUtil.e("网关地址不合法");
        }
        // The secret key and app ID are assigned even when the URL could not be parsed.
        NET_GATE_SECRET_KEY = SECRET_KEY;
        NET_GATE_APPID      = APPID;
    }
}
