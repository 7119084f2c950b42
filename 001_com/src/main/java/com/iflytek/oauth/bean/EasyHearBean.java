package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方（易听说）账号登录参数
 */
public class EasyHearBean {

    private String thirdUserId;
    private String clientId;
    private String token;
    private String sign;
    private String extInfo;

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /** 登录参数（键为参数名），未设置的参数不放入 */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (thirdUserId != null) {
            map.put("thirdUserId", thirdUserId);
        }
        if (clientId != null) {
            map.put("clientId", clientId);
        }
        if (token != null) {
            map.put("token", token);
        }
        if (sign != null) {
            map.put("sign", sign);
        }
        if (extInfo != null) {
            map.put("extInfo", extInfo);
        }
        return map;
    }
}
