/*
 * Holds the WeChat app id as a public string constant.
 */
package com.iflytek.elpmobile.zhijiaofu.utils;

public class WechatConfig {

    // app id
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
