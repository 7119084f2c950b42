package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 教育网账号登录参数
 */
public class NcetLoginBean {

    private String at;
    private String sysCode;
    private String ticket;
    private String extInfo;

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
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
        if (at != null) {
            map.put("at", at);
        }
        if (sysCode != null) {
            map.put("sysCode", sysCode);
        }
        if (ticket != null) {
            map.put("ticket", ticket);
        }
        if (extInfo != null) {
            map.put("extInfo", extInfo);
        }
        return map;
    }
}
