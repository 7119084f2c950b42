package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通账号登录参数
 */
public class AccountBean {

    private String username;
    private String password;
    private String extInfo;
    private String key;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** 登录参数（键为参数名），未设置的参数不放入 */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (username != null) {
            map.put("username", username);
        }
        if (password != null) {
            map.put("password", password);
        }
        if (extInfo != null) {
            map.put("extInfo", extInfo);
        }
        if (key != null) {
            map.put("key", key);
        }
        return map;
    }
}
