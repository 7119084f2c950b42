package com.iflytek.xrx.module_user_manager.common.model;

/**
 * 登录结果：令牌与用户 id
 */
public class LoginModel {

    private String token;
    private String userId;

    public LoginModel() {
    }

    public LoginModel(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
