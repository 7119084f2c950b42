/*
 * Holds the attributes of an anonymous user as values fixed in the constructor. Null or empty
 * strings leave their field null, and the new-user flag is parsed from text.
 */
package com.iflytek.statssdk.entity;

import com.iflytek.common.util.bitmap.StringUtils;

/**
 * 匿名用户属性信息
 */
public class AnonUserInfo {

    private String uid;
    private String caller;
    private String sid;
    private boolean isNew;
    private String expire;

    /**
     * Only the exact string "1" makes isNew true; null, "0", "true" or any other text gives false.
     */
    public AnonUserInfo(String uid, String caller, String sid, String isNew, String expire) {
        if (!StringUtils.isEmpty(uid)) {
            this.uid = uid;
        }
        if (!StringUtils.isEmpty(caller)) {
            this.caller = caller;
        }
        if (!StringUtils.isEmpty(sid)) {
            this.sid = sid;
        }
        this.isNew = "1".equals(isNew);
        if (!StringUtils.isEmpty(expire)) {
            this.expire = expire;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getCaller() {
        return caller;
    }

    public String getSid() {
        return sid;
    }

    public boolean isNew() {
        return isNew;
    }


    public String getExpire() {
        return expire;
    }
}
