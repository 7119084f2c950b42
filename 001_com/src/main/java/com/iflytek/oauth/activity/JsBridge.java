package com.iflytek.oauth.activity;

/**
 * 登录网页与原生之间的桥（以 "iflyapp" 注册到网页）
 */
interface JsBridge {

    /** 网页通知的事件 */
    void onNativeEvent(String eventName);

    /** 网页请求设备标识，原生回调网页的 getNativeDeviceId */
    void reportDeviceIds();

    /** 网页登录成功，tickets 为含 tgt 的 JSON */
    void onTgtReceived(String tickets);

    /** 网页收到设备标识 */
    void onDeviceIdReported(String deviceId);
}
