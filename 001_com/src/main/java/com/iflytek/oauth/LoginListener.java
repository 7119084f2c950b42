package com.iflytek.oauth;

/**
 * {@link OAuthClient#login} 的结果回调
 */
public interface LoginListener {

    /** 登录成功，result 为服务端应答（JSON 文本） */
    void onSuccess(String result);

    /** 登录失败，error 为错误信息 */
    void onFailure(String error);
}
