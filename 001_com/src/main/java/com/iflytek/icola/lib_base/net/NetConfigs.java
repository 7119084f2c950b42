/*
 * Holds mutable static network settings: fixed timeouts and login paths, a base URL with four
 * endpoint URLs derived from it, and the gateway scheme, host, stage, app id and key. initUrl and
 * initNetGate overwrite these, and readers see the initial values until those methods run.
 */
package com.iflytek.icola.lib_base.net;

import android.net.Uri;

import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * 网络配置参数
 */

public class NetConfigs {

    public static final long CONNECT_TIMEOUT = 10000;
    public static final long READ_TIMEOUT = 30000;
    public static final long WRITE_TIMEOUT = 30000;

    public static final String GET_TOKEN_URL = "/homework_middle_service/main/login";

    public static final String GET_CORE_TOKEN_URL = "/homework_middle_customer_service/main/login";

    public static String BASE_URL = "http://api.example";

    // 网关配置相关
    public static String NET_GATE_SECRET_KEY = "";     // 网关密钥
    public static String NET_GATE_APPID = "your-app-id";          // 网关ID
    public static String NET_GATE_SCHEME = "http";     // 协议
    public static String NET_GATE_HOST = "gateway.example"; // 地址
    public static String NET_GATE_STAGE = "TEST";      // 环境

    public static String SUBMIT_HOMEWORK;
    public static String CHECK_SAVE;                   // 校验作业
    public static String SAVE_HOME_RESOURCE;           // 保存作业数据
    public static String SAVE_ORIGIN_RESOURCE;         // 保存原始资源

    public static void initUrl(String baseUrl, String... urls) {
        BASE_URL = baseUrl;
        if (urls != null) {
            // The four endpoint URLs are built only when exactly four suffixes are passed.
            // Otherwise BASE_URL still changes, but the four URLs keep their old values. Example:
            // base "B" with suffixes "/s", "/c", "/h" and "/o" gives SUBMIT_HOMEWORK the value
            // "B/s".
            if (urls.length == 4) {
                SUBMIT_HOMEWORK = BASE_URL + urls[0];
                CHECK_SAVE = BASE_URL + urls[1];
                SAVE_HOME_RESOURCE = BASE_URL + urls[2];
                SAVE_ORIGIN_RESOURCE = BASE_URL + urls[3];
            }
        }
    }

    public static void initNetGate(String host, String secretKey, String appId, String stage) {
        try {
            Uri uri = Uri.parse(host);
            // A value missing its scheme or host is rejected. The catch logs it, and scheme, host
            // and stage stay unchanged, while the key and app id below are still assigned.
            if (uri.getScheme() == null || uri.getHost() == null) {
                throw new IllegalArgumentException(host);
            }
            NET_GATE_SCHEME = uri.getScheme();
            NET_GATE_HOST = uri.getHost();
            NET_GATE_STAGE = stage;
        } catch (Exception e) {
            MyLogUtil.e("网关地址不合法");
        }
        NET_GATE_SECRET_KEY = secretKey;
        NET_GATE_APPID = appId;
    }

}
