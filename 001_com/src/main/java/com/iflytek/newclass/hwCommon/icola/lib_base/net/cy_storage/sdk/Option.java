package com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.sdk;

/**
 * Keys for the Options store; DURATION is a lifetime in seconds.
 */
public enum Option {
    /**
     * 应用appkey
     */
    APPKEY,
    /**
     * 秘钥
     */
    APPSECRET,
    /**
     * 服务器地址
     */
    HOST,
    /**
     * 签名有效时长，单位：秒
     */
    DURATION,

    VERSION,        //版本号
    SDK            //sdk版本号
}
