package com.iflytek.app.zxcorelib.network;

/**
 * 用户身份信息回调接口，完成对用户信息等获取
 */
public interface IRequestInfoListener {
    /**
     * 获取用户id
     *
     * @return string
     */
    String getUserId();

    /**
     * 获取用户登录token
     *
     * @return string
     */
    String getToken();
}
