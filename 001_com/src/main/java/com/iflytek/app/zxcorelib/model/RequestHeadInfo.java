/*
 * Holds process-wide settings as public, non-final static fields that start as empty strings,
 * zero, null or false and keep whatever other code last assigns. Nothing here validates, copies or
 * synchronizes them, so setup code must fill them before they are read.
 */
package com.iflytek.app.zxcorelib.model;

import android.content.Context;

public class RequestHeadInfo {
    public static String   DEVICEID            = "";

    /** 客户端基准时间 ---服务端时间的差 */
    public static long APP_TIME_D_VALUE = 0;

    /** 客户端版本号 */
    public static int    APP_VERSION_CODE      = 0;

    /** 客户端版本名称 */
    public static String APP_VERSION_NAME      = "";

    /** 包名 */
    public static String APP_PACKAGE_NAME      = "";

    /** 渠道号 */
    public static String CHANNEL_NO            = "";

    /** MOBILE_MAC */
    public static String MOBILE_MAC            = "";

    /** 校验秘钥 */
    public static String APP_PWD               = "";

    /** 来源标识 */
    public static String APP_TAG               = "";

    /** 应用上下文 */
    public static Context sApplicationContext           = null;


    public static boolean httpdns_enable = false;
    }
