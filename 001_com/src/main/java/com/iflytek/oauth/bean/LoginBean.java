package com.iflytek.oauth.bean;

/**
 * 登录应答：code 为结果码（"success" 为成功），data 为用户信息
 */
public class LoginBean {

    private String code;
    private UserBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
