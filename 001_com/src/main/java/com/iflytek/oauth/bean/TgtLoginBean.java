package com.iflytek.oauth.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * TGT 登录参数
 */
public class TgtLoginBean {

    private String tgt;
    private String extInfo;

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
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
        if (tgt != null) {
            map.put("tgt", tgt);
        }
        if (extInfo != null) {
            map.put("extInfo", extInfo);
        }
        return map;
    }
}
